/*
 * Immutable settings for QuClient, put together through a fluent Builder whose fields change only
 * through its setters. By default the builder gives 5000 ms connect and read timeouts and no
 * interceptors; build rejects an empty base URL and otherwise hands the builder to a private
 * constructor that copies each field.
 */
package cn.dralatia.filoink.net

import android.content.Context
import okhttp3.Interceptor

/**
 *
 * QuClient外部配置类
 *
 */
class QuClientConfig private constructor(
    val appContext: Context,
    val baseUrl: String,
    val connectTimeout: Long,
    val readTimeout: Long,
    val loggerInterceptor: Interceptor?, // 网络请求日志拦截器
    val tokenInterceptor: Interceptor?   // token拦截器
) {
    /**
     * Keeps the application context rather than the given one, so a config held by the QuClient
     * singleton does not hold on to an Activity.
     */
    private constructor(builder: Builder) : this(
        builder.context.applicationContext,
        builder.baseUrl,
        builder.connectTimeout,
        builder.readTimeout,
        builder.loggerInterceptor,
        builder.tokenInterceptor
    )

    class Builder(val context: Context) {
        var baseUrl: String = ""
            private set
        // In milliseconds, since OkHttpClientFactory passes these with TimeUnit.MILLISECONDS.
        var connectTimeout: Long = 5000L
            private set
        var readTimeout: Long = 5000L
            private set
        // Left null unless set; OkHttpClientFactory then adds no interceptor.
        var loggerInterceptor: Interceptor? = null
            private set
        var tokenInterceptor: Interceptor? = null
            private set

        /**
         * 设置Base-URL
         */
        fun setBaseUrl(url: String) = apply { baseUrl = url }

        /**
         * 设置connectTimeout时间
         */
        fun setConnectTimeout(millis: Long) = apply { connectTimeout = millis }

        /**
         * 设置readTimeout时间
         */
        fun setReadTimeout(millis: Long) = apply { readTimeout = millis }

        /**
         * 设置日志拦截器
         */
        fun setLoggerInterceptor(interceptor: Interceptor) =
            apply { loggerInterceptor = interceptor }

        /**
         * 设置请求头参数拦截器
         */
        fun setTokenInterceptor(interceptor: Interceptor) =
            apply { tokenInterceptor = interceptor }

        /**
         * 通过building方式
         */
        fun build(): QuClientConfig {
            // The default is empty, so setBaseUrl must be called before build. Retrofit also
            // rejects a base URL not ending in "/" when initialize runs.
            if (baseUrl.isEmpty()) {
                throw IllegalStateException("baseUrl can not be empty")
            }

            return QuClientConfig(this)
        }
    }
}
