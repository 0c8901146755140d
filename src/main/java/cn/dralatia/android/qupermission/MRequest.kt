/*
 * Builds an immutable permission request through chained copies, then starts it. Starting checks
 * which listed permissions are still missing and may hand control to the rationale callback.
 * Otherwise it asks a proxy fragment to request the permissions, and once the proxy's result is
 * observed it reports to granted or denied. The rationale callback gets this object as its
 * executor, and the flow continues only when it calls execute or cancel. Each construction,
 * including every copy, attaches or reuses the proxy in the source's fragment manager.
 */
package cn.dralatia.android.qupermission

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer

data class MRequest(
    val source: Source,
    val permissions: List<String> = emptyList(),
    val rationale: (Source, List<String>, RequestExecutor) -> Unit
    = { _, _, executor -> executor.execute() },
    val denied: (Source, List<String>) -> Unit = {_, _ ->},
    val granted: (List<String>) -> Unit = {_ ->}
) : PermissionRequest, RequestExecutor {

    private val checker: PermissionChecker = StandardPermissionChecker()
    // Runs on every construction, including each copy made by the builder methods; an existing
    // fragment with the tag is reused instead of adding another.
    private val iProxy = createProxy(source.fragmentManager, TAG)

    override fun permission(permissions: List<String>): PermissionRequest {
        return this.copy(permissions = permissions)
    }

    override fun rationale(block: (source: Source, deniedPermission: List<String>, executor: RequestExecutor) -> Unit): PermissionRequest {
        return this.copy(rationale = block)
    }

    override fun denied(block: (source: Source, deniedPermission: List<String>) -> Unit): PermissionRequest {
        return this.copy(denied = block)
    }

    override fun granted(granted: (permission: List<String>) -> Unit): PermissionRequest {
        return this.copy(granted = granted)
    }

    override fun start() {
        // With permissions [CAMERA, RECORD_AUDIO] and only CAMERA granted, the denied list is
        // [RECORD_AUDIO] and a request follows; an empty permissions list goes straight to granted
        // with an empty list.
        if (getDeniedPermission().isNotEmpty()) {
            // can request
            if (shouldShowRequestPermissionRationale(source, permissions)) {
                rationale.invoke(source, getDeniedPermission(), this)
            }else {
                execute()
            }
        }else {
            // no need to request
            dispatchResult()
        }
    }

    override fun execute() {
        // Requests the whole list, including entries already granted; the emitted value is ignored
        // and dispatchResult re-checks each permission itself.
        iProxy.requestPermissions(permissions)
            .observe(source.lifecycleOwner, Observer {dispatchResult()})
    }

    override fun cancel() {
        dispatchResult()
    }

    private fun dispatchResult() {
        if (getDeniedPermission().isEmpty()) {
            onSucceed()
        }else {
            onFailed()
        }
    }

    private fun onSucceed() {
        // Exceptions thrown by the callback are printed and not rethrown.
        try {
            granted.invoke(permissions)
        }catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun onFailed() {
        try {
            denied.invoke(source, getDeniedPermission())
        }catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /* ————————————————————————— utils ————————————————————————— */

    private fun createProxy(manager: FragmentManager, tag: String): IProxy {

        if (getProxy(manager, tag) == null) {
            // commitNow attaches the fragment synchronously, and the lookup below relies on that.
            manager.beginTransaction()
                .add(ProxyFragment(), TAG).commitNow()
        }
        return getProxy(manager, tag)?:
        throw kotlin.IllegalStateException("can not found proxy fragment")
    }

    private fun getProxy(manager: FragmentManager, tag: String): IProxy? {
        return manager.findFragmentByTag(tag) as? IProxy
    }

    private fun getDeniedPermission(): List<String> {
        val list = ArrayList<String>()
        permissions.forEach {
            if (checker.hasPermission(source.context, listOf(it)).not()) {
                list += it
            }
        }
        return list.toList()
    }

    private fun shouldShowRequestPermissionRationale(source: Source, permissions: List<String>): Boolean {

        val list = ArrayList<String>()
        permissions.forEach {
            if (source.isShowRationalePermission(it)) {
                list += it
            }
        }
        return list.isNotEmpty()
    }
}
