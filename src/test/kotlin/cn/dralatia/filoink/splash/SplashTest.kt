/*
 * Drives SplashActivity under Robolectric against a stub backend server that setUp starts and
 * tearDown stops for each test. Each test starts as a first run, because both preference files are
 * cleared first. Each test then waits with idleUntil until the privacy dialog shows. The tests
 * then check the cached skin, the move to login on accepting, that the dialog still appears when
 * the skin request fails, and that the activity finishes after two refusals.
 */
package cn.dralatia.filoink.splash

import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import cn.dralatia.filoink.account_module.login.LoginActivity
import cn.dralatia.filoink.splash.dialog.PrivacyDialogHelper
import cn.dralatia.filoink.AppTestSupport.idleUntil
import cn.dralatia.filoink.AppTestSupport.showingDialog
import cn.dralatia.filoink.AppTestSupport.startBackend
import cn.dralatia.filoink.R
import com.blankj.utilcode.util.SPUtils
import com.dralatia.res_lib.CommonRes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class SplashTest {

    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        // utilcode keeps its SharedPreferences objects across tests: start each as a first run
        SPUtils.getInstance("SHOW_PRIVACY").clear(true)
        SPUtils.getInstance(SplashRepo.SP_NAME).clear(true)
        backend = startBackend()
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun firstStartCachesTheServersSkinThenWaitsOnThePrivacyDialog() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()

        assertTrue(idleUntil { showingDialog() != null })
        val sp = SPUtils.getInstance(SplashRepo.SP_NAME)
        // The default of -1 makes an absent key fail the check rather than pass as some stored
        // number.
        assertEquals(3L, sp.getLong(SplashRepo.KEY_SKIN_VERSION, -1))
        // The raw skin JSON is cached next to its version, and CommonRes.res must be set by the
        // time the dialog shows.
        assertTrue(sp.getString("KEY_SKIN_JSON").contains("feeRules"))
        assertNotNull(CommonRes.res)
        val dialog = showingDialog()!!
        assertEquals("同意", dialog.findViewById<TextView>(R.id.btn_positive).text.toString())
    }

    @Test
    fun acceptingLeadsToTheLoginScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(idleUntil { showingDialog() != null })

        val dialog = showingDialog()!!
        dialog.findViewById<View>(R.id.btn_check).performClick()
        dialog.findViewById<TextView>(R.id.btn_positive).performClick()
        // Runs the main-looper work posted by the clicks, so the started activity and the finish
        // are recorded before the asserts read them.
        shadowOf(getMainLooper()).idle()

        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        // Acceptance is persisted, so a later start would not show the dialog again.
        assertFalse(PrivacyDialogHelper().checkNeedShowDialog())
    }

    @Test
    fun aFailedSkinRequestStillLeadsToThePrivacyDialog() {
        // Stopping the server here makes the skin request fail.
        backend.stop() // the skin request is refused
        Robolectric.buildActivity(SplashActivity::class.java).setup()

        assertTrue(idleUntil { showingDialog() != null })
    }

    @Test
    fun decliningTwiceClosesTheApp() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(idleUntil { showingDialog() != null })

        showingDialog()!!.findViewById<TextView>(R.id.btn_negative).performClick()
        // The first refusal changes the negative button to the exit wording; waiting for that
        // makes the second click land on the second stage.
        assertTrue(idleUntil { showingDialog()?.findViewById<TextView>(R.id.btn_negative)?.text == "不同意并退出" })
        showingDialog()!!.findViewById<TextView>(R.id.btn_negative).performClick()

        // Finishing is awaited rather than checked at once, since it can follow posted work.
        assertTrue(idleUntil { splash.isFinishing })
    }
}
