package cn.dralatia.filoink

import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import cn.dralatia.android.qurouter.Router
import cn.dralatia.filoink.AppTestSupport.idleUntil
import cn.dralatia.filoink.AppTestSupport.showingDialog
import cn.dralatia.filoink.account_module.login.LoginActivity
import cn.dralatia.filoink.account_module.modifyPwd.ModifyPwdActivity
import cn.dralatia.filoink.main.MainActivity
import cn.dralatia.filoink.splash.SplashActivity
import cn.dralatia.filoink.splash.SplashRepo
import com.blankj.utilcode.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Faults found by the audit of the gap inventory, each through the screen or route it broke. */
@RunWith(RobolectricTestRunner::class)
class AuditFixesTest {

    @Test
    fun splashGoesOnToThePrivacyDialogWhenTheSkinRequestFails() {
        SPUtils.getInstance("SHOW_PRIVACY").clear(true)
        SPUtils.getInstance(SplashRepo.SP_NAME).clear(true)
        // no stand-in is started: the skin request is refused
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        assertTrue(idleUntil { showingDialog() != null })
        val dialog = showingDialog()!!
        dialog.findViewById<View>(R.id.btn_check).performClick()
        dialog.findViewById<TextView>(R.id.btn_positive).performClick()
        shadowOf(getMainLooper()).idle()

        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun flagsOfOneNavigationDoNotLeakIntoTheNext() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val clear = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

        Router.instance.build("main").with("pageNum", 1).addFlags(clear).go(host)
        Router.instance.build("modify_pwd").go(host)

        // the shadow hands the started intents back last first
        val second = shadowOf(host).nextStartedActivity
        val first = shadowOf(host).nextStartedActivity
        assertEquals(MainActivity::class.java.name, first.component!!.className)
        assertEquals(clear, first.flags and clear)
        assertEquals(ModifyPwdActivity::class.java.name, second.component!!.className)
        assertEquals(0, second.flags and clear)
    }
}
