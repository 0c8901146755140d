/*
 * Routes permission requests and settings launches through a headless fragment, and sends each
 * framework callback to the LiveData of the call that started it. Each call takes a fresh request
 * code, stores a new MutableLiveData under that code, then starts the framework call. The matching
 * callback looks the code up, removes the entry and sets the value once. Both kinds of request
 * share one counter.
 */
package cn.dralatia.android.qupermission

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Tag of the proxy fragment in the source's FragmentManager.
 */
const val TAG = "cn.dralatia.android.qupermission.ProxyFragment"

/**
 * Headless fragment that makes the framework calls and receives their results.
 */
class ProxyFragment : Fragment(), IProxy {

    /**
     * The first call yields 1; after 65535 the counter wraps to 0.
     */
    private var lastRequestCode = 0
    /**
     * Holds pending results by request code; an entry exists only between the request and its
     * callback.
     */
    private val permissionResults = SparseArray<MutableLiveData<Map<String, Boolean>>>()
    private val activityResults = SparseArray<MutableLiveData<Int>>()

    override fun requestPermissions(permissions: List<String>): LiveData<Map<String, Boolean>> {
        val requestCode = nextRequestCode()
        val result = MutableLiveData<Map<String, Boolean>>()
        permissionResults.put(requestCode, result)
        // The result arrives in onRequestPermissionsResult under the same code.
        requestPermissions(permissions.toTypedArray(), requestCode)
        return result
    }

    override fun startActivityForResult(): LiveData<Int> {
        val requestCode = nextRequestCode()
        val result = MutableLiveData<Int>()
        activityResults.put(requestCode, result)
        // The package URI opens this app's own details page.
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", requireContext().packageName, null)
        )
        try {
            startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            // Some systems have no app details page; the general settings page is used instead.
            startActivityForResult(Intent(Settings.ACTION_SETTINGS), requestCode)
        }
        return result
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Codes with no pending entry are ignored, such as a second callback for the same code.
        val result = permissionResults[requestCode] ?: return
        // The entry is removed before the value is set, so a code reused after wrapping starts
        // clean.
        permissionResults.remove(requestCode)
        // Permissions are paired with grant results by index, and a missing result counts as
        // denied. For example, [A, B] with [GRANTED] gives {A=true, B=false}, and empty arrays
        // give an empty map.
        result.value = permissions.indices.associate {
            permissions[it] to (grantResults.getOrNull(it) == PackageManager.PERMISSION_GRANTED)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Codes with no pending entry are ignored.
        val result = activityResults[requestCode] ?: return
        activityResults.remove(requestCode)
        // Only the result code is passed on, and data is dropped.
        result.value = resultCode
    }

    // Request codes must fit in 16 bits.
    private fun nextRequestCode(): Int {
        // For example, 65535 becomes (65536 and 0xFFFF) = 0.
        lastRequestCode = (lastRequestCode + 1) and 0xFFFF
        return lastRequestCode
    }
}
