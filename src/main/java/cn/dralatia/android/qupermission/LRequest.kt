/*
 * Immutable permission request in which each builder method returns a copy with one field
 * replaced. start checks the current grant state of every listed permission. It calls granted with
 * the full list when none are missing, and otherwise calls denied with the missing ones.
 * Exceptions thrown by callbacks are printed instead of propagated.
 */
package cn.dralatia.android.qupermission

data class LRequest(
    val source: Source,
    val permissions: List<String> = emptyList(),
    val rationale: (source: Source, deniedList: List<String>, executor: RequestExecutor) -> Unit = { _, _, executor ->
        executor.execute()
    },
    val denied: (source: Source, deniedList: List<String>) -> Unit = { _, _ -> },
    val granted: (permission: List<String>) -> Unit = { }
) : PermissionRequest {

    // Each instance, copies included, builds its own checker.
    private val checker: PermissionChecker = StandardPermissionChecker()

    override fun permission(permissions: List<String>): PermissionRequest {
        return copy(permissions = permissions)
    }

    override fun rationale(block: (source: Source, deniedList: List<String>, executor: RequestExecutor) -> Unit): PermissionRequest {
        return copy(rationale = block)
    }

    override fun denied(block: (source: Source, deniedList: List<String>) -> Unit): PermissionRequest {
        return copy(denied = block)
    }

    override fun granted(granted: (permission: List<String>) -> Unit): PermissionRequest {
        return copy(granted = granted)
    }

    override fun start() {
        dispatchResult()
    }

    private fun dispatchResult() {
        // An empty permission list produces no denied entries, so granted runs with an empty list.
        if (getDeniedPermission().isEmpty()) {
            onSucceed()
        } else {
            onFailed()
        }
    }

    private fun onSucceed() {
        // A throwing callback is printed to the stack trace instead of crashing the caller.
        runCatching {
            granted.invoke(permissions)
        }.onFailure(Throwable::printStackTrace)
    }

    private fun onFailed() {
        runCatching {
            // The denied list is computed again here, so it reflects the grant state at the moment
            // of the call.
            denied.invoke(source, getDeniedPermission())
        }.onFailure(Throwable::printStackTrace)
    }

    // Each permission is checked on its own and the list keeps its order, so a partial grant is
    // reported exactly. For example, with CAMERA granted and RECORD_AUDIO not, the result is just
    // RECORD_AUDIO.
    private fun getDeniedPermission(): List<String> {
        return with(mutableListOf<String>()) {
            permissions.forEach {
                if (!checker.hasPermission(source.context, listOf(it))) {
                    add(it)
                }
            }
            return@with toList()
        }
    }

}
