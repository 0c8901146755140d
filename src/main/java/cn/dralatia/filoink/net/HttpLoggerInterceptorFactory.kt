/*
 * A singleton that produces OkHttp logging interceptors; each one starts at level NONE, so it logs
 * nothing until a caller raises its level.
 */
package cn.dralatia.filoink.net

import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor

/**
 * 请求网络日志拦截器工厂类
 */
class HttpLoggerInterceptorFactory private constructor() :
    Factory<Interceptor> {

    companion object {
        val INSTANCE: HttpLoggerInterceptorFactory by lazy {
            HttpLoggerInterceptorFactory()
        }
    }

    override fun get(): Interceptor {
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.NONE
        return interceptor
    }
}
