/*
 * A single shared factory builds an OkHttp interceptor that adds access-token and role headers to
 * every request, reading both from stored preferences each time a request is sent.
 */
package cn.dralatia.filoink.baselib.http.token

import cn.dralatia.filoink.baselib.spf.SpfDelight
import cn.dralatia.filoink.net.Factory

import okhttp3.Interceptor

internal class TokenInterceptorFactory private constructor() :
    Factory<Interceptor> {

    companion object {
        val INSTANCE: Factory<Interceptor> by lazy { TokenInterceptorFactory() }
    }

    override fun get(): Interceptor {
        return Interceptor {
            val request = it.request()
            val builder = request.newBuilder()
            // header replaces any existing value with the same name. Because token and role are
            // getters, a change in stored login takes effect on the next request.
            builder.header("x-access-token", token)
                .header("x-access-role", role)

            it.proceed(builder.build())
        }
    }

    private val token: String
        get() = SpfDelight.INSTANCE.state.login.token

    private val role: String
        get() = SpfDelight.INSTANCE.state.roleState.role
}
