/*
 * Runtime permission requests for evidence capture, built on the qupermission request chain, plus
 * a check that the system location service is on. requestLocation asks for location and network
 * permissions and, once they are granted, checks the location service before running doNext.
 * requestPermissions and requestPermission wrap an activity or fragment as a Source and share
 * doReq. Denial is handled by RuntimeDenied with the onDeny and onResume callbacks and the
 * closeActivityWhenDeny flag, and rationale by RuntimeRationale.
 */
package cn.dralatia.filoink.evis_module.audio

import android.Manifest

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import cn.dralatia.android.qupermission.ActivitySource
import cn.dralatia.android.qupermission.Boot
import cn.dralatia.android.qupermission.FragmentSource
import cn.dralatia.android.qupermission.Source
import cn.dralatia.android.qupermission.permission
import cn.dralatia.android.quuikit.dialog.QuDialogFragment
import cn.dralatia.android.quuikit.dialog.delegate.CommonDelegate
import cn.dralatia.filoink.baselib.RuntimeDenied
import cn.dralatia.filoink.baselib.RuntimeRationale
import cn.dralatia.filoink.utils.LocationUtils

/**
 * 取证相关的运行时权限申请及GPS开关检测
 */
object ForensicsPermissionHelper {
    /**
     * 检测系统GPS按钮是否开启
     */
    internal fun checkGpsEnable(
        activity: FragmentActivity,
        closeActivityWhenDeny: Boolean = true
    ): Boolean {
        // When location is off, the dialog is shown and false returns at once without waiting for
        // a choice; the buttons then decide what happens.
        if (!LocationUtils.isLocationEnabled()) {
            val supportFragmentManager = activity.supportFragmentManager
            QuDialogFragment.Builder(supportFragmentManager)
                .addDelegate(CommonDelegate())
                .setTitle("温馨提示")
                .setMessage("位置服务权限未授权，为了正常使用取证功能且确保证据效力，请前往设置打开相应权限")
                .setNegativeListener("取消") {
                    // Cancelling finishes the activity only when closeActivityWhenDeny is true,
                    // its default.
                    if (closeActivityWhenDeny) activity.finish()
                }
                .setPositiveListener("现在开启") {
                    LocationUtils.openGpsSettings()
                    // After opening the settings screen the activity is also finished when
                    // closeActivityWhenDeny is true, so it is not resumed afterwards.
                    if (closeActivityWhenDeny) activity.finish()
                }
                .setDimAmount(0.65F)
                .create()
                .show()
            return false
        }
        return true
    }

    fun requestLocation(
        act: FragmentActivity,
        closeActivityWhenDeny: Boolean = true,
        onDeny: Runnable? = null,
        onResume: Runnable? = null,
        doNext: Runnable,
    ) {
        val permissions = listOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE
        )

        act.permission()
            .runtime()
            .permission(permissions)
            .denied(
                RuntimeDenied(
                    { onDeny?.run() },
                    { onResume?.run() },
                    closeActivityWhenDeny
                )
            )
            .rationale(RuntimeRationale())
            .granted {
                // Granted permissions are not enough: doNext runs only if the location service is
                // on too; otherwise the dialog appears and doNext is skipped with no retry.
                if (checkGpsEnable(act, closeActivityWhenDeny)) {
                    doNext.run()
                }
            }
            .start()
    }

    fun requestPermissions(
        act: FragmentActivity,
        permissions: List<String>,
        closeActivityWhenDeny: Boolean = true,
        onDeny: Runnable? = null,
        onResume: Runnable? = null,
        onGrant: Runnable,
    ) {
        val source: Source = ActivitySource(act)
        doReq(source, permissions, closeActivityWhenDeny, onDeny, onResume, onGrant)
    }

    /**
     * Unlike the activity variant, onDeny and onResume are required here, not optional.
     */
    fun requestPermission(
        frag: Fragment,
        permissions: List<String>,
        closeActivityWhenDeny: Boolean = true,
        onDeny: Runnable,
        onResume: Runnable,
        onGrant: Runnable,
    ) {
        val source: Source = FragmentSource(frag)
        doReq(source, permissions, closeActivityWhenDeny, onDeny, onResume, onGrant)
    }

    /**
     * Shared chain for both Source kinds; onGrant runs only from the granted callback, never on
     * denial.
     */
    private fun doReq(
        source: Source,
        permissions: List<String>,
        closeActivityWhenDeny: Boolean = true,
        onDeny: Runnable? = null,
        onResume: Runnable? = null,
        onGrant: Runnable,
    ) {
        Boot(source)
            .runtime()
            .permission(permissions)
            .denied(
                RuntimeDenied(
                    { onDeny?.run() },
                    { onResume?.run() },
                    closeActivityWhenDeny
                )
            )
            .rationale(RuntimeRationale())
            .granted {
                onGrant.run()
            }
            .start()
    }
}
