package cn.dralatia.android.qurouter

/**
 * One per module, loaded by name as <Module>RouteTable; register adds the module's routes.
 */
interface RouteTable {
    fun register()
}
