/*
 * A function object used as a permission-denied callback. It either shows a dialog offering the
 * system settings or calls onDenied, never both. After the user returns from settings, onResume
 * runs. Closing the dialog finishes an activity only when closeActivityWhenDeny is set.
 */
package cn.dralatia.filoink.baselib

import cn.dralatia.android.qupermission.Boot
import cn.dralatia.android.qupermission.Source
import cn.dralatia.android.qupermission.hasAlwaysDeniedPermission
import cn.dralatia.android.qupermission.transform
import cn.dralatia.android.qurouter.QuActivityManager
import cn.dralatia.android.quuikit.dialog.QuDialogFragment
import cn.dralatia.android.quuikit.dialog.delegate.CommonDelegate

class RuntimeDenied(
    private val onDenied: () -> Unit,
    private val onResume: () -> Unit,
    private val closeActivityWhenDeny: Boolean = false
) : (Source, List<String>) -> Unit {
    override fun invoke(source: Source, permissions: List<String>) {
        // The settings dialog appears only when the library reports a permanently denied
        // permission. Otherwise the caller's fallback runs.
        if (source.hasAlwaysDeniedPermission(permissions)) {
            displaySettingsDialog(source, permissions)
        } else {
            onDenied()
        }
    }

    private fun displaySettingsDialog(source: Source, permissions: List<String>) {
        QuDialogFragment.Builder(source.fragmentManager)
            .addDelegate(CommonDelegate())
            .setMessage(getReason(permissions))
            .setTitle("温馨提示")
            .setNegativeListener("关闭") {
                // With the flag false, "close" just dismisses the dialog. onDenied is not called
                // on this path either.
                if (closeActivityWhenDeny) {
                    close()
                }
            }
            .setPositiveListener("去设置") {
                toSettings(source)
            }
            .setDimAmount(0.65f)
            .create()
            .show()
    }

    private fun close() {
        QuActivityManager.INSTANCE.finishActivity()
    }

    private fun toSettings(source: Source) {
        // This opens the system permission settings and registers onResume to run when the user
        // comes back.
        Boot(source)
            .runtime()
            .settings()
            .resume(onResume)
            .start()
    }

    private fun getReason(permissions: List<String>): String {
        val permissionStr = StringBuilder()
        for (permission in permissions) {
            val name = permission.transform()
            // transform can map several permissions to one display name, which is listed once.
            // contains checks substrings, so a name already inside an earlier name is also
            // skipped.
            if (!permissionStr.contains(name)) {
                if (permissionStr.isNotEmpty()) {
                    // Names are joined with a full-width comma to suit the Chinese sentence.
                    permissionStr.append("，")
                }
                permissionStr.append(name)
            }
        }
        return "为确保应用正常使用，请允许获取${permissionStr}权限"
    }

    private fun error(permission: String): String {
        return "由于无法获取${permission.transform()}的权限，不能正常运行，请开启权限后再使用。"
    }
}
