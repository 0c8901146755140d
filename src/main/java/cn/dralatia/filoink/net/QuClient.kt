/*
 * A process-wide holder that stores a QuClientConfig and builds one Retrofit instance from it,
 * joining the Gson, RxJava2 and OkHttp factories; initialize must run before getConfig or
 * provideApi, which otherwise throw IllegalStateException.
 */
package cn.dralatia.filoink.net

import retrofit2.Retrofit

/**
 * Retrofit客户端配置
 *
 */
class QuClient private constructor() {
    companion object {
        val INSTANCE: QuClient by lazy { QuClient() }
    }

    private var configuration: QuClientConfig? = null

    private var retrofit: Retrofit? = null

    /**
     * 初始化Retrofit客户端配置
     */
    fun initialize(config: QuClientConfig) {
        // Stored before the client is built, because OkHttpClientFactory reads it back through
        // getConfig.
        this.configuration = config

        retrofit = with(Retrofit.Builder()) {
            baseUrl(config.baseUrl)
            addConverterFactory(ConverterFactory.INSTANCE.get())
            addCallAdapterFactory(CallAdapterFactory.INSTANCE.get())
            client(OkHttpClientFactory.INSTANCE.get())
            build()
        }
    }

    /**
     * 获取Retrofit客户端配置
     */
    fun getConfig(): QuClientConfig {
        return checkNotNull(this.configuration)
    }

    /**
     * 返回代理实体
     */
    fun <T> provideApi(service: Class<T>): T {
        return checkNotNull(retrofit).create(service)
    }
}
