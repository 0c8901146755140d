/*
 * Tests the utility library's extensions under Robolectric: time formatting, delegated properties
 * kept in SharedPreferences, the device id, the URL chooser, and the file and image-type helpers.
 * Each test works on the Robolectric application context or a fresh activity, and puts back or
 * rebuilds the global state it changes, such as the default time zone or cached folders.
 */
package cn.dralatia.android.utillib

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.appcompat.app.AppCompatActivity
import cn.dralatia.android.utillib.chooser.choose
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class UtilLibTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Three properties share one preferences file, each stored under its own property name, as the
     * test below reads token back directly; ratio has a Double default.
     */
    class Prefs(context: Context) {
        var token by SpfDelegate(context, "libtest_prefs", "")
        var launches by SpfDelegate(context, "libtest_prefs", 0)
        val ratio by SpfDelegate(context, "libtest_prefs", 0.5)
    }

    @Test
    fun epochMillisAreFormattedInTheLocalZone() {
        val zone = TimeZone.getDefault()
        // format uses the default zone, so one is set for the check and the old one is put back in
        // finally, leaving other tests unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"))
        try {
            // The same instant reads eight hours ahead of UTC in this zone.
            assertEquals("2020-09-13 20:26", 1_600_000_000_000L.format("yyyy-MM-dd HH:mm"))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun delegatedPropertiesPersistUnderTheirNames() {
        // One instance writes and a second one reads, so the values must come from the preferences
        // file and not from the instance.
        Prefs(context).apply { token = "t-1"; launches = 3 }

        val again = Prefs(context)
        assertEquals("t-1" to 3, again.token to again.launches)
        assertEquals("t-1", context.getSharedPreferences("libtest_prefs", 0).getString("token", null))
        // Reading ratio, whose default is a Double, throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { again.ratio }
    }

    @Test
    fun deviceIdIsTheAndroidIdOrElseTheImei() {
        // The IMEI can be read only with READ_PHONE_STATE, so the permission is granted before the
        // fallback is tried.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        shadowOf(context.getSystemService(TelephonyManager::class.java)).setImei("861234567890123")

        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        // A plain ANDROID_ID is returned as the device id.
        assertEquals("a1b2c3d4e5f60718", context.getUUID())
        // The id shared by a batch of faulty devices is not unique, so the IMEI is used instead.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        assertEquals("861234567890123", context.getUUID())
    }

    @Test
    fun chooserFallsBackWhenNoAppCanOpenTheUrl() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var fellBack = false

        // No activity resolves the VIEW intent yet, so the fallback runs and nothing is started.
        activity.choose("打开方式", "https://example.com/view") { fellBack = true }.start()
        assertTrue(fellBack)
        assertNull(shadowOf(activity).nextStartedActivity)

        fellBack = false
        // A resolver registered for exactly this VIEW intent makes an app available to open the
        // URL.
        shadowOf(activity.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/view")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.viewer"; name = "com.viewer.Main" } }
        )
        activity.choose("打开方式", "https://example.com/view") { fellBack = true }.start()

        val chooser = shadowOf(activity).nextStartedActivity
        assertFalse(fellBack)
        // With a match, a chooser intent carrying the given title is started and the fallback is
        // not called.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("打开方式", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
    }

    @Test
    fun fileIsCreatedWithItsFolders() {
        val file = File(context.cacheDir, "libtest/shots/a.png")
        // Removes the libtest folder left by earlier runs, so both folders must be created anew.
        file.parentFile!!.parentFile!!.deleteRecursively()

        // True both when it creates the file with its missing folders and, on the second call,
        // when the file already exists.
        assertTrue(file.createIfFileNotExists())
        assertTrue(file.isFile)
        assertTrue(file.createIfFileNotExists())
        // A folder in the way is no file; a file that is no picture has no image type.
        assertFalse(file.parentFile!!.createIfFileNotExists())
        assertEquals("", file.path.getImageType())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy shadow reads no format from a file
    fun imageTypeIsTheFormatOfThePicture() {
        // A small bitmap is enough; each format is written to its own file and read back by path.
        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        val types = listOf(Bitmap.CompressFormat.PNG to "a.png", Bitmap.CompressFormat.JPEG to "b.jpg").map { (format, name) ->
            val file = File(context.cacheDir, name)
            file.outputStream().use { bitmap.compress(format, 90, it) }
            file.path.getImageType()
        }

        // JPEG is reported as jpeg, not by the jpg extension of the file's name.
        assertEquals(listOf("png", "jpeg"), types)
    }
}
