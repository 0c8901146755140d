/*
 * Builds an OkHttp client from QuClient's stored configuration; calling it before
 * QuClient.initialize makes getConfig throw IllegalStateException.
 */
package cn.dralatia.filoink.net

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * Okhttp客户网络请求配置工厂类
 *
 *
 */
class OkHttpClientFactory private constructor(): Factory<OkHttpClient> {

    companion object {
        val INSTANCE: OkHttpClientFactory by lazy {
            OkHttpClientFactory()
        }
    }

    /**
     * 创建OkHttpClient
     */
    override fun get(): OkHttpClient {
        val config = QuClient.INSTANCE.getConfig()
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(config.connectTimeout, TimeUnit.MILLISECONDS)
        builder.readTimeout(config.readTimeout, TimeUnit.MILLISECONDS)
        // The token interceptor is added first, so the logger sees requests after the token
        // interceptor has changed them; absent interceptors are skipped.
        config.tokenInterceptor?.let { builder.addInterceptor(it) }
        config.loggerInterceptor?.let { builder.addInterceptor(it) }
        return builder.build()
    }
}
