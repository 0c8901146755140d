/*
 * Adds the evis_module LoggerInterceptor to the router as a global interceptor.
 */
package cn.dralatia.android.qurouter

import cn.dralatia.filoink.evis_module.LoggerInterceptor

class AppInterceptorTable : InterceptorTable {
    override fun register() {
        Router.getInstance().addGlobalInterceptor(LoggerInterceptor())
    }
}
