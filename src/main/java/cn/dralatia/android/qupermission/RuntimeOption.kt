package cn.dralatia.android.qupermission

interface RuntimeOption {

    /**
     * Builds a request for the given runtime permissions.
     */
    fun permission(permissions: List<String>): PermissionRequest

    /**
     * Builds a request that opens the app's settings page.
     */
    fun settings(): SettingsRequest
}
