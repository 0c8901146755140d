/*
 * Serves as the entry point for a source. permission() builds a request through the factory chosen
 * at construction and applies the list. settings() returns an AllRequest for the same source.
 */
package cn.dralatia.android.qupermission

import android.os.Build

class Runtime(private val source: Source): RuntimeOption {

    interface PermissionRequestFactory {

        fun create(source: Source): PermissionRequest
    }

    private val factory: PermissionRequestFactory = createFactory()

    override fun permission(permissions: List<String>): PermissionRequest {
        return factory.create(source).permission(permissions)
    }

    override fun settings(): SettingsRequest {
        return AllRequest(source)
    }

    /**
     * Both API-level branches return MRequestFactory, so every SDK version gets the same request
     * type.
     */
    private fun createFactory(): PermissionRequestFactory {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MRequestFactory()
        }else {
            MRequestFactory()
        }
    }
}
