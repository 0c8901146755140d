/*
 * Builds a new MRequest for a source, with default callbacks and no permissions.
 */
package cn.dralatia.android.qupermission

class MRequestFactory: Runtime.PermissionRequestFactory {
    override fun create(source: Source): PermissionRequest {
        return MRequest(source)
    }
}
