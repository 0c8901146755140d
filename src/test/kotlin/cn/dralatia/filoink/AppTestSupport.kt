package cn.dralatia.filoink

import android.app.Dialog
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import okhttp3.HttpUrl
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.BackendServer
import java.time.Duration

/** Test helpers: the backend stand-in where the app's base_url points, and waiting on the main looper. */
object AppTestSupport {

    fun startBackend(): BackendServer {
        val app = ApplicationProvider.getApplicationContext<BaseApp>()
        return BackendServer().start(HttpUrl.get(app.getString(R.string.base_url)).port())
    }

    /** Loops the main looper (requests run on other threads) until [done] holds; false on timeout (generous: slow or busy machines). */
    fun idleUntil(timeoutMs: Long = 30_000, done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    fun showingDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
}
