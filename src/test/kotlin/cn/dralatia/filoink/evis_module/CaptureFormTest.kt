/*
 * Runs the home tab, the common forensics form and the capture screens against an in-process
 * backend under Robolectric. Each test starts from setUp, which registers a verified account,
 * loads the skin into CommonRes as the splash would, feeds the location service a simulated GPS
 * position, sets the device id and hosts HomePageFragment in a bare activity. The helpers chain
 * into one path: tile finds a home tile, form taps it and builds the form from the intent it
 * started, submit types a name and taps submit, answer settles the permission request, and started
 * waits for the next screen's intent. Results are checked on the records the backend stored,
 * mostly through rtmpRecord.
 */
package cn.dralatia.filoink.evis_module

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import cn.dralatia.android.qurouter.Router
import cn.dralatia.filoink.AppTestSupport.idleUntil
import cn.dralatia.filoink.AppTestSupport.signUpVerified
import cn.dralatia.filoink.AppTestSupport.showingDialog
import cn.dralatia.filoink.AppTestSupport.startBackend
import cn.dralatia.filoink.BaseApp
import cn.dralatia.filoink.R
import cn.dralatia.filoink.evis_module.audio.forensics.ForensicsAudioActivity
import cn.dralatia.filoink.evis_module.content.EvidenceContentActivity
import cn.dralatia.filoink.evis_module.forensicsform.ForensicsFormActivity
import cn.dralatia.filoink.evis_module.homepage.HomePageFragment
import cn.dralatia.filoink.evis_module.notarize.signature.qrScan.QRCodeScanActivity
import cn.dralatia.filoink.evis_module.photo.camera.ForensicsCameraActivity
import cn.dralatia.filoink.evis_module.photo.camera.ForensicsPhotoUploadService
import cn.dralatia.filoink.evis_module.screen.screenRecord.ForensicsScreenActivity
import cn.dralatia.filoink.evis_module.screen.screenRecord.ForensicsScreenView
import cn.dralatia.filoink.evis_module.video.videoRecord.ForensicsVideoRecordActivity
import cn.dralatia.filoink.splash.SplashRepo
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
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/**
 * An empty activity whose content view receives HomePageFragment in setUp, so the fragment runs
 * without the app's own main screen.
 */
class HomeHost : AppCompatActivity()

/**
 * Capture: the home tab and its check, the common forensics form with the notary office picker, the
 * audio, video and screen screens up to the LiteAV licence check (no licence is set), the photo start,
 * and the three older record forms.
 */
@RunWith(RobolectricTestRunner::class)
class CaptureFormTest {

    private val app = ApplicationProvider.getApplicationContext<BaseApp>()
    /**
     * Shadow of the location service; setUp enables it, and the no-GPS test turns it off again
     * through this same handle.
     */
    private val locations = shadowOf(app.getSystemService(LocationManager::class.java))
    /**
     * A new backend is started in each setUp and stopped in tearDown, so no stored record leaks
     * between tests.
     */
    private lateinit var backend: BackendServer
    private lateinit var home: HomePageFragment

    @Before
    fun setUp() {
        // Both the splash preferences and CommonRes are emptied first, so the wait below can only
        // pass once this backend's skin has arrived.
        SPUtils.getInstance(SplashRepo.SP_NAME).clear(true)
        CommonRes.res = null
        backend = startBackend()
        signUpVerified(backend, PHONE)
        // The account starts with 100 coins; the home test later drops it to 0.
        backend.user(PHONE)!!.coins = 100
        // As the splash does before the main screen opens.
        SplashRepo().getSkin().subscribe { CommonRes.res = it }
        // The form reads fee rules from CommonRes, so nothing may open before this subscription
        // has filled it.
        assertTrue(idleUntil { CommonRes.res != null })
        locations.setLocationEnabled(true)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The audio test expects exactly these coordinates (21.66, 110.92) on the stored record.
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 21.66; longitude = 110.92; time = System.currentTimeMillis()
        })
        // Clears toasts from earlier tests so toast() only sees what this test raises.
        ShadowToast.reset()
        // The device's id, sent with each live forensics.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, DEVICE_ID)
        // The host is made visible so the fragment's lists can be measured and laid out.
        val host = Robolectric.buildActivity(HomeHost::class.java).setup().visible().get()
        home = HomePageFragment()
        // commitNow attaches the fragment at once, so home.requireView() works as soon as setUp
        // returns.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
    }

    @After
    fun tearDown() = backend.stop()



    /**
     * Pre-order flattening of a view tree: the view itself first, then each child's subtree in
     * child order.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun texts(view: View) = views(view).filterIsInstance<TextView>().map { it.text.toString() }

    /** Lays a list out so its rows exist, then returns the view showing [text] (null if none). */
    private fun row(list: RecyclerView, text: String): View? {
        // A RecyclerView creates no rows until measured and laid out; an exact 1080 by 5000 size
        // gives room for every row of these lists. The match is the TextView itself, not its row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        return views(list).firstOrNull { it is TextView && it.text.toString() == text }
    }

    /** The home tile titled [title], as the user taps it. */
    private fun tile(title: String): View {
        var label: View? = null
        // The home list fills asynchronously, so the label is polled for rather than read once.
        assertTrue(idleUntil { label = row(home.requireView().findViewById(R.id.rcv_list), title); label != null })
        // Walks up from the label to the ancestor that sits directly in the subLists container;
        // that ancestor is what gets clicked.
        return generateSequence(label) { it.parent as? View }.first { (it.parent as? View)?.id == R.id.subLists }
    }

    private fun started(cls: Class<*>): Intent {
        var intent: Intent? = null
        // Drains the started-activity queue until an intent for cls appears; intents drained
        // before it are dropped, so a later call cannot find them. The class's simple name is the
        // failure message.
        assertTrue(cls.simpleName, idleUntil { intent = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }; intent != null })
        return intent!!
    }

    /**
     * By default the activity is built from the intent that started it, and taken up to visible.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent = started(cls)): T = Robolectric.buildActivity(cls, intent).setup().visible().get()

    private fun form(tile: String): ForensicsFormActivity {
        tile(tile).performClick()
        return open(ForensicsFormActivity::class.java)
    }

    /** Types the name and taps the app bar's submit. */
    private fun submit(form: Activity, name: String) {
        // The name field is a compound view; the text goes into its inner et_content.
        form.findViewById<View>(R.id.forensics_name).findViewById<EditText>(R.id.et_content).setText(name)
        // Runs the looper for 200 ms with a condition that never holds, so work queued by setText
        // settles before the click.
        idleUntil(200) { false }
        form.findViewById<View>(R.id.fl_app_bar_submit).performClick()
    }

    /** Answers the system permission dialog the activity raised. */
    private fun answer(act: Activity, grant: Boolean) {
        assertTrue(idleUntil { shadowOf(act).lastRequestedPermission != null })
        val asked = shadowOf(act).lastRequestedPermission
        // Updates the shadow's permission state to match the answer, so later permission checks
        // agree with the callback below.
        if (grant) shadowOf(app).grantPermissions(*asked.requestedPermissions) else shadowOf(app).denyPermissions(*asked.requestedPermissions)
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Robolectric shows no system dialog, so the result callback is called directly with every
        // permission set to the same answer.
        act.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { result })
    }

    /**
     * Gathers both a plain toast's text and every text inside a custom toast view.
     */
    private fun toast(): List<String> =
        listOfNotNull(ShadowToast.getTextOfLatestToast()) + (ShadowToast.getLatestToast()?.view?.let { texts(it) } ?: emptyList())

    /**
     * Null when no record of that type has an RTMP URL, and also when more than one has.
     */
    private fun rtmpRecord(type: Int) = backend.evidence.singleOrNull { it.type == type && it.rtmpUrl != null }

    /** Through the form (preset office) to the screen of [tile]; returns that screen's intent. */
    private fun toScreen(tile: String, cls: Class<*>, name: String): Intent {
        val form = form(tile)
        submit(form, name)
        // Grants the location permission the form asks for after submit.
        answer(form, true)
        return started(cls)
    }

    @Test
    fun homeTabShowsTheTilesChecksAndOpensFormsPagesAndTheScanner() {
        val list = home.requireView().findViewById<RecyclerView>(R.id.rcv_list)
        // The list fills asynchronously; waiting for one tile's label ensures the rows exist
        // before all eight labels are checked.
        assertTrue(idleUntil { row(list, "录屏取证") != null })
        assertTrue(texts(list).containsAll(listOf("我要取证", "录音取证", "录像取证", "拍照取证", "录屏取证", "我要存证", "文件存证", "内容存证")))

        // The scan icon must start the QR scanner screen.
        home.requireView().findViewById<View>(R.id.imQRScan).performClick()
        started(QRCodeScanActivity::class.java)

        // The check passes: the form opens on the tapped type.
        val form = form("录像取证")
        assertEquals("录像取证", form.findViewById<TextView>(R.id.fl_app_bar_title).text.toString())

        // Too few coins (15001) is let through: the page opens anyway.
        backend.user(PHONE)!!.coins = 0
        tile("内容存证").performClick()
        started(EvidenceContentActivity::class.java)
    }

    @Test
    fun formPicksTheOfficeLocatesAndOpensTheAudioScreenWhichMeetsTheLicenceFailure() {
        val form = form("录音取证")
        // The fee label shows the descp of the skin's sound rule, as loaded in setUp.
        assertEquals(CommonRes.feeRules!!.sound!!.descp, form.findViewById<TextView>(R.id.feeLabel).text.toString())
        // Before any choice the place field shows the preset office.
        assertEquals("示例地点", form.findViewById<View>(R.id.forensics_place).findViewById<TextView>(R.id.et_content).text.toString())

        // The office picker: cities, then the offices of the chosen city.
        form.findViewById<View>(R.id.forensics_place).performClick()
        assertTrue(idleUntil { showingDialog() != null })
        val dialog = showingDialog()!!
        val places = dialog.findViewById<RecyclerView>(R.id.placeList)
        var city: View? = null
        assertTrue(idleUntil { city = row(places, "深圳市"); city != null })
        // Clicks the row root, the ancestor whose parent is the list itself, as a tap on that row
        // would.
        generateSequence(city) { it.parent as? View }.first { it.parent === places }.performClick()
        var office: View? = null
        assertTrue(idleUntil { office = row(places, "深圳市示例前海公证处"); office != null })
        // After a city is chosen the list holds only that city's offices, so another city's office
        // is absent.
        assertTrue(row(places, "广州市示例第一公证处") == null)
        generateSequence(office) { it.parent as? View }.first { it.parent === places }.performClick()
        dialog.findViewById<View>(R.id.sureBtn).performClick()
        assertTrue(idleUntil { !dialog.isShowing })
        // The chosen place is shown as "city/office".
        assertEquals("深圳市/深圳市示例前海公证处", form.findViewById<View>(R.id.forensics_place).findViewById<TextView>(R.id.et_content).text.toString())

        // Location permission, GPS, one fix, the RTMP URL, then the audio screen.
        submit(form, "会议录音1")
        answer(form, true)
        val intent = started(ForensicsAudioActivity::class.java)
        // Type -1 marks the audio record, as the older-forms test also maps it.
        val record = rtmpRecord(-1)!!
        // The office id 4 comes from the office chosen above, the coordinates from setUp's
        // simulated position and the uuid from ANDROID_ID.
        assertEquals(listOf("会议录音1", "4", "21.66", "110.92", DEVICE_ID), listOf(record.name, record.officeId, record.lat, record.lng, record.uuid))
        assertEquals(record.rtmpUrl, intent.getStringExtra(ForensicsAudioActivity.ARG_URL))

        val audio = open(ForensicsAudioActivity::class.java, intent)
        // The audio screen raises its own permission request before it can record.
        answer(audio, true)
        audio.findViewById<View>(R.id.btn_start).performClick()
        // No LiteAV licence is set, so pressing start ends in this failure toast.
        assertTrue(idleUntil { "校验失败" in toast() })
        assertEquals("录音取证", audio.findViewById<TextView>(R.id.fl_app_bar_title).text.toString())
        // Nothing is pushing, so the button offers the start again.
        assertEquals(R.drawable.sel_fl_audio_btn_start, shadowOf(audio.findViewById<ImageView>(R.id.btn_start).drawable).createdFromResId)
        assertFalse(audio.isFinishing)
    }

    @Test
    fun videoScreenStartsThePushAndMeetsTheLicenceFailure() {
        // toScreen opens no picker, so the record carries the preset office, id 8.
        val video = open(ForensicsVideoRecordActivity::class.java, toScreen("录像取证", ForensicsVideoRecordActivity::class.java, "现场录像"))
        assertEquals("8", rtmpRecord(-2)!!.officeId)
        answer(video, true)
        video.findViewById<View>(R.id.iv_start).performClick()
        assertTrue(idleUntil { "校验失败" in toast() })
        // The cancel control stays visible after the failure.
        assertTrue(video.findViewById<View>(R.id.tv_cancel).visibility == View.VISIBLE)
    }

    @Test
    fun screenCaptureStartsThePushAndMeetsTheLicenceFailure() {
        val screen = open(ForensicsScreenActivity::class.java, toScreen("录屏取证", ForensicsScreenActivity::class.java, "录屏取证1"))
        assertNotNull(rtmpRecord(-4))
        answer(screen, true)
        val start = screen.findViewById<ImageView>(R.id.iv_start)
        start.performClick()
        // The system's screen capture has begun (a device result): the view then starts the push.
        screen.findViewById<ForensicsScreenView>(R.id.record_view).onStateChange(5, "录屏启动成功")
        // After the push fails, the button shows the start image again and the screen stays open.
        assertEquals(R.drawable.sel_fl_audio_btn_start, shadowOf(start.drawable).createdFromResId)
        assertFalse(screen.isFinishing)
    }

    @Test
    fun photoFormStartsTheUploadServiceAndOpensTheCamera() {
        val form = form("拍照取证")
        submit(form, "现场照片")
        started(ForensicsCameraActivity::class.java)
        // The last service the form started is the photo upload service.
        val service = generateSequence { shadowOf(app).nextStartedService }.last()
        assertEquals(ForensicsPhotoUploadService::class.java.name, service.component?.className)
        // The service receives the typed name and the preset office id 8 as extras.
        assertEquals(listOf("现场照片", "8"), listOf(service.getStringExtra("evi_name"), service.getStringExtra("office_id")))
    }

    @Test
    fun olderRecordFormsRequestTheirRtmpUrl() {
        listOf(
            Triple("forensics_audio_form", -1, ForensicsAudioActivity::class.java),
            Triple("video_record_form", -2, ForensicsVideoRecordActivity::class.java),
            Triple("screen_record_form", -4, ForensicsScreenActivity::class.java)
        ).forEach { (path, type, next) ->
            Router.getInstance().build(path).go(home.requireActivity())
            // Builds whichever activity the router started, since each path leads to its own form
            // class.
            val form = Robolectric.buildActivity(shadowOf(app).nextStartedActivity.let { Class.forName(it.component!!.className) as Class<Activity> }).setup().visible().get()
            // The name carries the negated type, e.g. type -2 gives "旧表单2".
            submit(form, "旧表单${-type}")
            // Not every older form asks for a permission, so the answer is given only when one was
            // requested.
            if (shadowOf(form).lastRequestedPermission != null) answer(form, true)
            started(next)
            // No office chosen: the account's own office.
            assertEquals(listOf("旧表单${-type}", "1"), rtmpRecord(type)!!.let { listOf(it.name, it.officeId) })
        }
    }

    @Test
    fun badNameDeniedLocationAndNoGpsStopBeforeTheRequest() {
        val form = form("录音取证")
        // A name with a space fails validation: the error toast shows and no permission is asked.
        submit(form, "会议 录音")
        assertTrue(idleUntil { app.getString(R.string.forensics_name_error) in toast() })
        assertTrue(shadowOf(form).lastRequestedPermission == null)

        submit(form, "会议录音")
        // Denying location brings up a dialog asking for it.
        answer(form, false)
        assertTrue(idleUntil { showingDialog()?.let { d -> texts(d.window!!.decorView).any { it.contains("请允许获取") } } == true })
        showingDialog()!!.dismiss()

        locations.setLocationEnabled(false)
        // Grants the permission directly and clicks submit again, so this pass reaches the check
        // on location services.
        shadowOf(app).grantPermissions(*shadowOf(form).lastRequestedPermission.requestedPermissions)
        form.findViewById<View>(R.id.fl_app_bar_submit).performClick()
        assertTrue(idleUntil { showingDialog()?.let { d -> texts(d.window!!.decorView).any { it.contains("位置服务") } } == true })
        // Waits a further 500 ms so a request made late would still show up below.
        idleUntil(500) { false }
        assertEquals(null, rtmpRecord(-1))
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.component?.className == ForensicsAudioActivity::class.java.name })
    }

    companion object {
        /**
         * The account phone for this class; the other test class signs up with its own.
         */
        const val PHONE = "13800000005"
        const val DEVICE_ID = "5f3c9a1e7b2d4c60"
    }
}
