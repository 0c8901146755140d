/*
 * Keeps the privacy-consent state in its own preferences file, where setGrantedFlag writes what
 * checkNeedShowDialog later reads.
 */
package cn.dralatia.filoink.splash.dialog

import com.blankj.utilcode.util.SPUtils

class PrivacyDialogHelper() {

    private val SP_NAME = "SHOW_PRIVACY"
    private val KEY_IS_GRANT = "KEY_IS_GRANT"
    private val KEY_LAST_VERSION_CODE = "KEY_LAST_VERSION_CODE"

    private val spHelper = SPUtils.getInstance(SP_NAME)

    /**
     * 记录的同意版本号小于1，或者尚未同意时，需要展示权限弹窗
     */
    fun checkNeedShowDialog(): Boolean {
        // A value that was never stored reads as -1, so a fresh install shows the dialog. After
        // setGrantedFlag it reads 1 with the grant set, so the dialog is not needed.
        val lastVersionCode = spHelper.getInt(KEY_LAST_VERSION_CODE, -1)
        if (lastVersionCode < 1) return true
        return !spHelper.getBoolean(KEY_IS_GRANT, false)
    }

    fun setGrantedFlag() {
        spHelper.put(KEY_IS_GRANT, true)
        spHelper.put(KEY_LAST_VERSION_CODE, 1)
    }

}
