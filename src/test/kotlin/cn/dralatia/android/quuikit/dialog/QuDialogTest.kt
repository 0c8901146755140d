package cn.dralatia.android.quuikit.dialog

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.dralatia.android.quuikit.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QuDialogTest {

    @Test
    fun commonDialogShowsItsTextAndConfirms() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var confirmed = false
        val dialog = activity.createCommonDialog("标题", "内容") { confirmed = true }
        dialog.show()
        shadowOf(Looper.getMainLooper()).idle()

        val root = dialog.requireDialog().window!!.decorView
        assertEquals("标题", root.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("内容", root.findViewById<TextView>(R.id.tv_content).text.toString())
        root.findViewById<TextView>(R.id.btn_positive).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(confirmed)
        assertTrue(activity.supportFragmentManager.fragments.isEmpty())
    }
}
