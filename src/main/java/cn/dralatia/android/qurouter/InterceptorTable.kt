package cn.dralatia.android.qurouter

/**
 * One per module, loaded by name as <Module>InterceptorTable after every route table; register
 * adds the module's global interceptors.
 */
interface InterceptorTable {
    fun register()
}
