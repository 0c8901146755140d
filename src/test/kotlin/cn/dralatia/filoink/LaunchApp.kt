package cn.dralatia.filoink

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.test.core.app.ApplicationProvider

import java.io.File
import java.time.Duration

import kotlin.system.exitProcess

import okhttp3.HttpUrl

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

import stubs.server.BackendServer

/**
 * Starts the app the way a launcher does, with Robolectric as the host: the backend stand-in on the
 * port of the app's base_url, the Application, then the manifest's MAIN/LAUNCHER activity. The
 * start-up flow runs until a dialog waits for the user (or a timeout); the screen reached is
 * printed with its view tree and saved as target/screenshots/launch.png.
 * Not a test (no *Test name): `mvn -q test-compile exec:java`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchApp {

    @Test
    fun launch() {
        val app = ApplicationProvider.getApplicationContext<BaseApp>()
        val backend = BackendServer().start(HttpUrl.get(app.getString(R.string.base_url)).port())
        println("backend: ${backend.baseUrl}")
        try {
            val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            val launcher = app.packageManager.queryIntentActivities(intent, 0).first().activityInfo
            println("launcher activity: ${launcher.name} (package ${app.packageName})")

            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(launcher.name) as Class<out Activity>
            val activity = Robolectric.buildActivity(cls, intent.setClassName(app, launcher.name)).setup().visible().get()

            // The splash fetches the skin over HTTP off the main thread, then waits 300 ms: loop the
            // main looper until a dialog shows, the activity finishes, or time runs out.
            val deadline = System.currentTimeMillis() + TIMEOUT_MS
            var dialog: Dialog? = null
            while (System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
                if (dialog != null || activity.isFinishing) break
                Thread.sleep(50)
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

            println("title: ${activity.title}")
            println("screen reached: ${activity.javaClass.simpleName}" +
                    (if (dialog != null) " with a dialog waiting for the user" else "") +
                    (if (activity.isFinishing) " (finishing)" else ""))
            dump(activity.window.decorView, 0)
            dialog?.window?.decorView?.let {
                println("dialog:")
                dump(it, 0)
            }

            // The screen as a device shows it: the activity, the dim behind the dialog, the dialog.
            val decor = activity.window.decorView
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            decor.draw(canvas)
            dialog?.window?.let { window ->
                val params = window.attributes
                if (params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                    canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
                }
                window.decorView.draw(canvas)
            }
            val png = File("target/screenshots/launch.png")
            png.parentFile.mkdirs()
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screen: ${png.path} (${bitmap.width}x${bitmap.height})")
        } finally {
            backend.stop()
        }
    }

    /** One line per shown view: class, id, size and text. */
    private fun dump(view: View, depth: Int) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id != View.NO_ID) " #" + runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.id.toString()) else ""
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"" + it.toString().replace("\n", "\\n") + "\"" } ?: ""
        println("  ".repeat(depth) + view.javaClass.simpleName + id + " [${view.width}x${view.height}]" + text)
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1)
    }

    companion object {
        private const val TIMEOUT_MS = 20_000L

        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(LaunchApp::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
