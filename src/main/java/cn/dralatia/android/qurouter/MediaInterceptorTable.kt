/*
 * Adds the media_module LoggerInterceptor to the router as a global interceptor.
 */
package cn.dralatia.android.qurouter

import cn.dralatia.filoink.media_module.LoggerInterceptor

class MediaInterceptorTable : InterceptorTable {
    override fun register() {
        Router.getInstance().addGlobalInterceptor(LoggerInterceptor())
    }
}
