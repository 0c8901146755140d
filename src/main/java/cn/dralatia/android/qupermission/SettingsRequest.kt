package cn.dralatia.android.qupermission

/**
 * Opens the settings page; the resume block runs when the user comes back.
 */
interface SettingsRequest {

    fun resume(block: () -> Unit): SettingsRequest

    fun start()
}
