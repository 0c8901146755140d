package cn.dralatia.android.qupermission

/**
 * Immutable builder: each call returns a new request, start() runs it.
 */
interface PermissionRequest {

    fun permission(permissions: List<String>): PermissionRequest

    /**
     * Called before requesting when a rationale should be shown; the block must call
     * executor.execute() or executor.cancel().
     */
    fun rationale(block: (source: Source, deniedPermission: List<String>, executor: RequestExecutor) -> Unit): PermissionRequest

    fun denied(block: (source: Source, deniedPermission: List<String>) -> Unit): PermissionRequest

    fun granted(granted: (permission: List<String>) -> Unit): PermissionRequest

    fun start()
}
