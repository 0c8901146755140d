/*
 * Checks the dialogs built by the dialog helpers under Robolectric: each test builds an activity,
 * shows a dialog, then idles the main looper so the fragment transaction and any posted work run
 * before the dialog's views are read. The dialogs live in fragments, so views are read through the
 * window of requireDialog(), and a closed dialog is judged by the activity's fragment manager
 * holding no fragments. The timing test moves the looper's clock forward with idleFor instead of
 * waiting in real time.
 */
package cn.dralatia.android.quuikit.dialog

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.dralatia.android.quuikit.dialog.source.FMSource
import cn.dralatia.android.quuikit.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class QuDialogTest {

    @Test
    fun commonDialogShowsItsTextAndConfirms() {
        // setup() takes the activity through create, start and resume, so its fragment manager can
        // commit the dialog's transaction.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var confirmed = false
        val dialog = activity.createCommonDialog("标题", "内容") { confirmed = true }
        dialog.show()
        // show() only commits a fragment transaction; idling the main looper runs it, so the
        // dialog window and its views exist before they are read.
        shadowOf(Looper.getMainLooper()).idle()

        // The dialog's views sit in its own window, not in the activity's, so lookups start at the
        // decor view of requireDialog().
        val root = dialog.requireDialog().window!!.decorView
        assertEquals("标题", root.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("内容", root.findViewById<TextView>(R.id.tv_content).text.toString())
        root.findViewById<TextView>(R.id.btn_positive).performClick()
        // The click's dismissal is also carried out through the looper, so it must be idled again
        // before the fragment list is checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(confirmed)
        // Confirming must also close the dialog: the fragment list is empty only if the dialog
        // fragment was removed, not just hidden.
        assertTrue(activity.supportFragmentManager.fragments.isEmpty())
    }

    @Test
    fun aDialogShownWhileTheScreenIsRebuiltClosesInsteadOfFailing() {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        screen.get().createCommonDialog("标题", "内容") {}.show()
        shadowOf(Looper.getMainLooper()).idle()

        // recreate() destroys the activity and builds a new one in the same controller, with saved
        // fragments restored, so screen.get() afterwards is the new instance.
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        // An empty list means the restored dialog fragment removed itself instead of showing again
        // on the new activity.
        assertTrue(screen.get().supportFragmentManager.fragments.isEmpty())
    }

    @Test
    fun progressDialogShowsItsTitleUntilTheCallerHidesIt() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = activity.createProgressDialog("正在提交...")
        dialog.show()
        shadowOf(Looper.getMainLooper()).idle()

        val root = dialog.requireDialog().window!!.decorView
        assertEquals("正在提交...", root.findViewById<TextView>(R.id.tv_title).text.toString())
        dialog.dismiss()
        // Idling for 100 ms of looper time, rather than a plain idle, also runs work posted with a
        // delay of up to 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(activity.supportFragmentManager.fragments.isEmpty())
    }

    @Test
    fun autoDismissAlertCountsDownOnItsButtonAndClosesItself() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        var confirmed = false
        // This dialog is built from a DialogFactory over the activity's fragment manager, not
        // through an activity extension like the others.
        val dialog = DialogFactory(FMSource(activity.supportFragmentManager))
            .createAutoDismissAlertDialog("温馨提示", "时间仅剩60秒", "我知道了") { confirmed = true }
        dialog.show()
        looper.idle()
        val shown = dialog.requireDialog()
        // Two samples of the button text, each taken after one more second of looper time, so the
        // countdown must tick between them.
        val texts = List(2) {
            looper.idleFor(Duration.ofSeconds(1))
            shown.findViewById<TextView>(R.id.btn_positive).text.toString()
        }
        // Each sample must read as the button label followed by 1 to 4 seconds in brackets.
        assertTrue(texts.all { Regex("我知道了\\([1-4]S\\)").matches(it) })
        // With the same prefix the strings compare by the digit, so for example (4S) after one
        // second and (3S) after two passes.
        assertTrue(texts[0] > texts[1])
        // Four more seconds, six in all, is past any count the pattern allows, so by now the
        // dialog must have closed itself.
        looper.idleFor(Duration.ofSeconds(4))

        assertFalse(shown.isShowing)
        assertTrue(activity.supportFragmentManager.fragments.isEmpty())
        // Closing on timeout does not run the confirm callback.
        assertFalse(confirmed)
    }
}
