/*
 * Shows a confirmation dialog before a runtime permission request continues. It takes the
 * permission source, the requested permissions and the request executor, and builds a message for
 * them. The two buttons either cancel the pending request or let it proceed through the executor.
 */
package cn.dralatia.filoink.baselib

import cn.dralatia.android.qupermission.RequestExecutor
import cn.dralatia.android.qupermission.Source
import cn.dralatia.android.qupermission.transform
import cn.dralatia.android.quuikit.dialog.QuDialogFragment
import cn.dralatia.android.quuikit.dialog.delegate.CommonDelegate

class RuntimeRationale(val perTxt: String? = null, val reasonTxt: String? = null) :
    (Source, List<String>, RequestExecutor) -> Unit {
    override fun invoke(source: Source, permissions: List<String>, executor: RequestExecutor) {
        // A null or blank reasonTxt falls back to a message built from the permission names.
        val reason = if (reasonTxt.isNullOrBlank()) getReason(permissions) else reasonTxt!!
        QuDialogFragment.Builder(source.fragmentManager)
            .addDelegate(CommonDelegate())
            .setTitle("温馨提示")
            .setMessage(reason)
            .setNegativeListener("取消") { executor.cancel() }
            .setPositiveListener("确定") { executor.execute() }
            .setDimAmount(0.65f)
            .create()
            .show()
    }

    private fun getReason(permissionList: List<String>): String {
        val sb = StringBuilder("")
        for (permission in permissionList) {
            val name = permission.transform()
            // This is a substring check on the text built so far, so permissions that transform to
            // the same name are listed only once.
            if (sb.contains(name)) continue
            if (sb.isNotEmpty()) sb.append("，")
            sb.append(name)
        }
        return "为确保应用正常使用，请允许获取${sb}权限"
    }
}
