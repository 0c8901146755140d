/*
 * Runs the runtime-permission builder against a Robolectric activity. Permissions already held are
 * granted without asking; the rest go to the system dialog, whose answer is fed back through
 * answer(). A rationale callback may cancel or continue the request. The tests also cover the
 * settings page with its resume callback, the request store's subscribe and dispatch, and how the
 * denied callback tells a permanent denial from a one-time one. events records callbacks in order
 * as strings that each test compares.
 */
package cn.dralatia.android.qupermission

import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
import android.app.Activity
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QuPermissionTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val app = shadowOf(activity.application)
    private val events = mutableListOf<String>()

    /**
     * Each callback appends to events; rationale can also be handed an action to run on the
     * executor, such as cancel or execute.
     */
    private fun request(rationale: ((RequestExecutor) -> Unit)? = null) =
        activity.permission().runtime().permission(listOf(CAMERA, RECORD_AUDIO))
            .rationale { _, denied, executor ->
                events += "rationale $denied"; rationale?.invoke(executor)
            }
            .denied { _, denied -> events += "denied $denied" }
            .granted { events += "granted $it" }

    /** Answers the system dialog the way the user did, through the activity's result path. */
    private fun answer(grant: Boolean) {
        // Holds the permissions and request code of the latest system request, or null when none
        // was made.
        val asked = shadowOf(activity).lastRequestedPermission
        if (grant) app.grantPermissions(*asked.requestedPermissions) else app.denyPermissions(*asked.requestedPermissions)
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        activity.onRequestPermissionsResult(
            asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { result }
        )
    }

    @Test
    fun grantedPermissionsNeedNoRequest() {
        app.grantPermissions(CAMERA, RECORD_AUDIO)

        request().start()

        assertEquals(listOf("granted [$CAMERA, $RECORD_AUDIO]"), events)
        // No system request was made at all.
        assertNull(shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun userGrantsTheAskedPermissions() {
        app.grantPermissions(RECORD_AUDIO)
        request().start()

        // Although RECORD_AUDIO is already held, the system is asked for the whole list, and
        // granted reports both permissions.
        assertEquals(listOf(CAMERA, RECORD_AUDIO), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        answer(grant = true)

        assertEquals(listOf("granted [$CAMERA, $RECORD_AUDIO]"), events)
    }

    @Test
    fun userDeniesTheAskedPermissions() {
        request().start()
        answer(grant = false)

        // The denied callback receives every permission the user refused.
        assertEquals(listOf("denied [$CAMERA, $RECORD_AUDIO]"), events)
    }

    @Test
    fun rationaleCancelledReportsDeniedWithoutAsking() {
        // A rationale flag on CAMERA alone is enough to call the rationale callback, which still
        // lists both permissions.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(CAMERA, true)

        request { it.cancel() }.start()

        assertEquals(listOf("rationale [$CAMERA, $RECORD_AUDIO]", "denied [$CAMERA, $RECORD_AUDIO]"), events)
        // Cancelling from the rationale reports denied and never reaches the system.
        assertNull(shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun rationaleExecutedAsksTheSystem() {
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(CAMERA, true)

        // execute() continues to the system dialog, and its grant then reaches granted.
        request { it.execute() }.start()
        answer(grant = true)

        assertEquals(listOf("rationale [$CAMERA, $RECORD_AUDIO]", "granted [$CAMERA, $RECORD_AUDIO]"), events)
    }

    @Test
    fun settingsPageOpensAndResumeRunsOnReturn() {
        // The settings request opens the app's details page for a result; resume runs only once
        // that result comes back, whatever its code.
        activity.permission().runtime().settings().resume { events += "back" }.start()

        val opened = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.action)
        assertEquals(Uri.fromParts("package", activity.packageName, null), opened.data)
        assertTrue(events.isEmpty())
        shadowOf(activity).receiveResult(opened, Activity.RESULT_CANCELED, null)

        assertEquals(listOf("back"), events)
    }

    @Test
    fun requestStoreHandsEachDispatchedRequestTimeToSubscribers() {
        val seen = mutableListOf<Long>()
        // The subscription is tied to the activity and receives the requestAt of each dispatched
        // Action.
        RequestManager.INSTANCE.subscribe(activity) { seen += it.requestAt }

        RequestManager.INSTANCE.dispatch(QuPermission.Action(1_600_000_000_000L))

        assertEquals(1_600_000_000_000L, seen.last())
    }

    @Test
    fun deniedSourceTellsAPermanentDenialAndNamesThePermissions() {
        val verdicts = mutableListOf<Pair<Boolean, List<String>>>()
        fun ask() = activity.permission().runtime().permission(listOf(CAMERA, RECORD_AUDIO))
            .rationale { _, _, executor -> executor.execute() }
            .denied { source, denied -> verdicts += source.hasAlwaysDeniedPermission(denied) to denied.map { it.transform() } }
            .start()

        // Denied with "don't ask again": the system offers no rationale any more.
        ask()
        // With no rationale flag set, hasAlwaysDeniedPermission reports a permanent denial.
        answer(grant = false)
        // Denied once only: the system still explains both.
        listOf(CAMERA, RECORD_AUDIO).forEach { shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        // The same request with the flags set counts as a one-time denial.
        ask()
        answer(grant = false)

        // transform() gives each permission's display name, in request order.
        assertEquals(listOf(true to listOf("相机", "麦克风"), false to listOf("相机", "麦克风")), verdicts)
    }
}
