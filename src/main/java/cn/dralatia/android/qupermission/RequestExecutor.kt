package cn.dralatia.android.qupermission

/**
 * Handed to the rationale callback to go on with the request or to give it up.
 */
interface RequestExecutor {

    fun execute()

    fun cancel()
}
