/*
 * Runs photo forensics (camera, background upload, review, preview), file and content evidence,
 * the office picker and the completion screen against an in-process backend under Robolectric.
 * setUp registers a verified account with coins, loads the skin, gives AMap its consent, grants
 * the runtime permissions and feeds the location service a GPS position. Photo tests first start
 * and bind the upload service through uploadService, then build the camera, which reaches that
 * same binder; shoot feeds it a picture, photos repeats that until every upload task is DONE, and
 * submitPage opens the review page. cap changes a fee rule on the backend and reloads the skin, so
 * it must run before the screen it limits is built.
 */
package cn.dralatia.filoink.evis_module

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.os.Environment
import android.provider.DocumentsContract
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.ViewGroup
import cn.dralatia.filoink.evis_module.category.CategoryType
import cn.dralatia.filoink.evis_module.content.EvidenceContentActivity
import cn.dralatia.filoink.evis_module.file.EvidenceFileActivity
import com.blankj.utilcode.util.SPUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowToast
import java.io.File
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import android.view.KeyEvent
import cn.dralatia.filoink.AppTestSupport.idleUntil
import cn.dralatia.filoink.AppTestSupport.rxErrors
import io.reactivex.plugins.RxJavaPlugins
import cn.dralatia.filoink.AppTestSupport.signUpVerified
import cn.dralatia.filoink.AppTestSupport.showingDialog
import cn.dralatia.filoink.AppTestSupport.startBackend
import cn.dralatia.filoink.BaseApp
import cn.dralatia.filoink.R
import cn.dralatia.filoink.evis_module.complete.EvisCompleteActivity
import cn.dralatia.filoink.evis_module.photo.PhotoUploadRepo
import cn.dralatia.filoink.evis_module.photo.camera.ForensicsCameraActivity
import cn.dralatia.filoink.evis_module.photo.camera.ForensicsPhotoUploadService
import cn.dralatia.filoink.evis_module.photo.forensics.ForensicsPhotoSubmitActivity
import cn.dralatia.filoink.evis_module.photo.preview.PhotoPreviewActivity
import cn.dralatia.filoink.splash.SplashRepo
import com.amap.api.location.AMapLocationClient
import com.dralatia.res_lib.CommonRes
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.PictureFormat
import com.otaliastudios.cameraview.size.Size
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

/** Photo forensics (camera, background upload, review, preview), file and content evidence, the completion screen. */
@RunWith(RobolectricTestRunner::class)
class CaptureUploadTest {

    private val app = ApplicationProvider.getApplicationContext<BaseApp>()
    /**
     * Replaced mid-test by the retry test, which stops this backend and starts a new one.
     */
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        // Each test gets a fresh backend and account, with 100 coins for the charge the photo
        // submit makes.
        backend = startBackend()
        signUpVerified(backend, PHONE)
        backend.user(PHONE)!!.coins = 100
        loadSkin()
        // The home tab gives AMap its privacy consent; the device has granted the screens' permissions and has a GPS fix.
        AMapLocationClient.updatePrivacyShow(app, true, true)
        AMapLocationClient.updatePrivacyAgree(app, true)
        // Granted up front, so the camera, location and file screens raise no requests; the
        // denied-storage test revokes storage again.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val gps = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The upload test expects these coordinates (23.12, 113.28) on the stored photo.
        gps.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 23.12; longitude = 113.28; time = System.currentTimeMillis() })
    }

    @After
    fun tearDown() {
        backend.stop()
        // Undoes the Rx error handler that rxErrors installs in some tests.
        RxJavaPlugins.reset()
    }


    /** As the splash screen: the stand-in's skin (its caps) into CommonRes. */
    private fun loadSkin() {
        // Emptying the splash preferences and CommonRes first means the wait below only passes on
        // a skin fetched from the current backend.
        SPUtils.getInstance(SplashRepo.SP_NAME).clear(true)
        CommonRes.res = null
        SplashRepo().getSkin().subscribe { CommonRes.res = it }
        assertTrue(idleUntil { CommonRes.res != null })
    }

    private fun cap(rule: String, maxSize: Int) {
        // Sets maxSize on the named fee rule and reloads the skin; e.g. cap("photo", 2) limits the
        // camera to two photos on screens built afterwards.
        backend.store.feeRules.getAsJsonObject(rule).addProperty("maxSize", maxSize)
        loadSkin()
    }

    /** As the forensics form: the upload service started with the name and office; binding then reaches it. */
    private fun uploadService(name: String, officeId: String): ForensicsPhotoUploadService.MyBinder {
        val intent = Intent(app, ForensicsPhotoUploadService::class.java).putExtra("evi_name", name).putExtra("office_id", officeId)
        // Runs onCreate and then onStartCommand with flags 0 and start id 1, as a started service
        // gets them.
        val service = Robolectric.buildService(ForensicsPhotoUploadService::class.java, intent).create().startCommand(0, 1).get()
        val binder = service.onBind(intent) as ForensicsPhotoUploadService.MyBinder
        // Registers this binder for any bind to the service's component, so the camera's bind
        // returns this same binder and the test can watch its uploadTaskLists.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, ForensicsPhotoUploadService::class.java), binder)
        return binder
    }

    /** The shutter, then the camera engine hands CameraView its picture, as the device does. */
    private fun shoot(camera: Activity) {
        val view = camera.findViewById<CameraView>(R.id.realCameraView)
        tap(camera.findViewById<View>(R.id.takeBtn))
        // PictureResult.Stub has no public constructor, so it is made by reflection and filled
        // with the JPEG bytes, a 4 by 3 size and the back facing.
        val stub = PictureResult.Stub::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance().apply {
            data = JPEG; format = PictureFormat.JPEG; size = Size(4, 3); facing = Facing.BACK
        }
        // mCameraCallbacks is a private field of CameraView; calling its dispatchOnPictureTaken
        // hands the picture in the way the camera engine would.
        val callbacks = CameraView::class.java.getDeclaredField("mCameraCallbacks").apply { isAccessible = true }.get(view)
        callbacks.javaClass.getMethod("dispatchOnPictureTaken", PictureResult.Stub::class.java).apply { isAccessible = true }.invoke(callbacks, stub)
        // The preview pane shows once the picture has been handled.
        assertTrue(idleUntil { camera.findViewById<View>(R.id.photoPreview).visibility == View.VISIBLE })
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** A click; the app's buttons take one click per 500 ms and answer it on the main looper. */
    private fun tap(v: View) {
        v.performClick()
        idleUntil(600) { false }
    }

    /**
     * Reads only the tv_title of a custom toast view; a plain text toast gives null here.
     */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_title)?.text?.toString()

    private fun type(a: Activity, field: Int, value: String) =
        a.findViewById<View>(field).findViewById<EditText>(R.id.et_content).setText(value)

    private fun rows(list: RecyclerView): List<View> {
        // Exact 1080 by 20000 measuring lays out every row, and the returned children are the row
        // roots in order.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun started(a: Activity): Intent {
        var next: Intent? = null
        // Takes the next intent this activity started, whatever its class, and fails if none
        // comes.
        assertTrue(idleUntil { shadowOf(a).nextStartedActivity?.also { next = it } != null })
        return next!!
    }

    /** Shoots [n] photos, keeping each (the last one goes on to the submit page); returns the submit page's intent. */
    private fun photos(n: Int, binder: ForensicsPhotoUploadService.MyBinder): Intent {
        val camera = Robolectric.buildActivity(ForensicsCameraActivity::class.java).setup().get()
        repeat(n) {
            shoot(camera)
            // Every photo but the last is kept with tvNext and the last with tvFinish; for n = 2
            // that is tvNext, then tvFinish.
            tap(camera.findViewById(if (it < n - 1) R.id.tvNext else R.id.tvFinish))
        }
        // Returns only after n tasks exist and each is DONE; the retry test shows DONE even when
        // an upload failed.
        assertTrue(idleUntil { binder.uploadTaskLists.size == n && binder.uploadTaskLists.all { it.loadState == PhotoUploadRepo.DONE } })
        return started(camera)
    }

    private fun submitPage(intent: Intent, items: Int): ForensicsPhotoSubmitActivity {
        val submit = Robolectric.buildActivity(ForensicsPhotoSubmitActivity::class.java, intent).setup().visible().get()
        // items counts the review page's tiles: one per photo plus an add tile, except when the
        // skin's cap is reached.
        assertTrue(idleUntil { submit.findViewById<RecyclerView>(R.id.rvPhotoList).adapter!!.itemCount == items })
        return submit
    }

    @Test
    fun photosAreTakenLocatedAndUploadedInTheBackground() {
        val binder = uploadService("现场照片", "2")
        val camera = Robolectric.buildActivity(ForensicsCameraActivity::class.java).setup().get()
        // Before any photo the cancel button reads "取消".
        assertEquals("取消", text(camera, R.id.cancelBtn))

        shoot(camera)
        tap(camera.findViewById<View>(R.id.tvNext))
        // After tvNext the live camera view is shown again for the next shot.
        assertEquals(View.VISIBLE, camera.findViewById<View>(R.id.cameraView).visibility)
        assertTrue(idleUntil { backend.attachments.size == 1 && binder.uploadTaskLists.single().loadState == PhotoUploadRepo.DONE })
        // The bag counter counts kept photos.
        assertEquals("1", text(camera, R.id.tvBag))
        // Once a photo is kept, the cancel button turns into "拍完了".
        assertEquals("拍完了", text(camera, R.id.cancelBtn))
        val photo = backend.attachments.single()
        // The photo carries the simulated position and type -3.
        assertEquals(listOf("23.12", "113.28", "-3"), listOf(photo.lat, photo.lng, photo.type.toString()))
        assertEquals(binder.uploadTaskLists.single().photoTime, photo.photoTime)
        // The task's result holds the attachment id the backend assigned.
        assertEquals(photo.id, binder.uploadTaskLists.single().result!!.attachmentId)

        // "拍完了" goes on to the review page.
        tap(camera.findViewById<View>(R.id.cancelBtn))
        assertEquals(ForensicsPhotoSubmitActivity::class.java.name, started(camera).component!!.className)
    }

    @Test
    fun photosAreReviewedPreviewedDeletedAndSubmitted() {
        val binder = uploadService("现场照片", "2")
        // Two photos plus the add tile make three items.
        val submit = submitPage(photos(2, binder), 3)
        val list = submit.findViewById<RecyclerView>(R.id.rvPhotoList)

        // Tapping the second photo opens the preview.
        tap(rows(list)[1])
        val preview = Robolectric.buildActivity(PhotoPreviewActivity::class.java, started(submit)).setup().get()
        // The preview title counts position over total, here the second of two.
        assertTrue(idleUntil { text(preview, R.id.fl_app_bar_title) == "证据预览（2/2）" })

        // Deleting the second photo removes it both from the list and from the upload tasks.
        tap(rows(list)[1].findViewById(R.id.imDeleteBtn))
        assertTrue(idleUntil { list.adapter!!.itemCount == 2 && binder.uploadTaskLists.size == 1 })
        tap(submit.findViewById<View>(R.id.fl_app_bar_submit))
        assertEquals(EvisCompleteActivity::class.java.name, started(submit).component!!.className)
        val record = backend.evidence.single()
        assertEquals(listOf("现场照片", "-3", "2"), listOf(record.name, record.type.toString(), record.officeId))
        assertEquals(listOf(binder.uploadTaskLists.single().result!!.attachmentId), record.photos.map { it.id })
        // Submitting charges one coin, from 100 to 99.
        assertEquals(99L, backend.user(PHONE)!!.coins)
    }

    @Test
    fun aFailedUploadIsRetriedOnSubmit() {
        val binder = uploadService("断网照片", "1")
        // With the backend down, the upload made while shooting fails.
        backend.stop()
        val submit = submitPage(photos(1, binder), 2)
        // The task counts as DONE in photos yet has no result, since the upload never reached a
        // server.
        assertEquals(null, binder.uploadTaskLists.single().result)

        // The server is back (a new one: the account again).
        backend = startBackend()
        // The new backend does not know the account, so it is registered again.
        signUpVerified(backend, PHONE)
        tap(submit.findViewById<View>(R.id.fl_app_bar_submit))
        assertEquals(EvisCompleteActivity::class.java.name, started(submit).component!!.className)
        // The evidence holds exactly the attachments uploaded on submit, proving the failed upload
        // was sent again.
        assertEquals(backend.attachments.map { it.id }, backend.evidence.single().photos.map { it.id })
    }

    @Test
    fun aPhotoWithoutALocationIsDroppedWithATip() {
        // Collects errors Rx would otherwise report as undelivered; the test expects none.
        val errors = rxErrors()
        val binder = uploadService("无定位照片", "1")
        // With location turned off no position can be obtained for the photo.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(false)
        val camera = Robolectric.buildActivity(ForensicsCameraActivity::class.java).setup().get()
        shoot(camera)
        tap(camera.findViewById<View>(R.id.tvNext))

        assertTrue(idleUntil { ShadowToast.getLatestToast()?.view?.let { "当前手机GPS信号弱 无法获取位置信息" in texts(it) } == true })
        // The photo is dropped instead of queued for upload.
        assertTrue(binder.uploadTaskLists.isEmpty())
        assertEquals(emptyList<Throwable>(), errors)
    }

    @Test
    fun theSkinCapsThePhotoCount() {
        cap("photo", 2)
        val binder = uploadService("两张照片", "1")
        val camera = Robolectric.buildActivity(ForensicsCameraActivity::class.java).setup().get()
        shoot(camera)
        // Below the cap, keeping with tvNext is still offered.
        assertEquals(View.VISIBLE, camera.findViewById<View>(R.id.tvNext).visibility)
        tap(camera.findViewById<View>(R.id.tvNext))
        assertTrue(idleUntil { binder.uploadTaskLists.size == 1 })
        // The last photo the cap allows: only "finish" is offered, and the review page has no add tile.
        shoot(camera)
        // At the second photo, the cap set above, tvNext is hidden.
        assertEquals(View.GONE, camera.findViewById<View>(R.id.tvNext).visibility)
        tap(camera.findViewById<View>(R.id.tvFinish))
        assertTrue(idleUntil { binder.uploadTaskLists.size == 2 && binder.uploadTaskLists.all { it.result != null } })
        // Two items and no add tile, since the cap is reached.
        submitPage(started(camera), 2)
    }

    private fun fileScreen(): EvidenceFileActivity = Robolectric.buildActivity(EvidenceFileActivity::class.java).setup().visible().get()

    /** The system document picker answers with the document's Uri from the device's storage provider. */
    private fun pickDocument(a: EvidenceFileActivity, name: String, bytes: ByteArray) {
        tap(a.findViewById<View>(R.id.sel_container))
        val picker = started(a)
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)
        // The picker must at least offer PDF documents.
        assertTrue(picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!.contains("application/pdf"))
        val storage = "com.android.externalstorage.documents"
        // Registers a resolve entry for the documents-provider interface with the storage
        // authority, so a lookup of the provider behind the returned Uri finds it.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(DocumentsContract.PROVIDER_INTERFACE),
            ResolveInfo().apply { providerInfo = ProviderInfo().also { it.authority = storage; it.packageName = "com.android.externalstorage"; it.name = "ExternalStorageProvider" } })
        // Writes the bytes where the document id below points, under Documents in external
        // storage.
        File(Environment.getExternalStorageDirectory(), "Documents/$name").apply { parentFile!!.mkdirs(); writeBytes(bytes) }
        // Answers the picker with a document Uri as the storage provider would build it.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, Intent().setData(DocumentsContract.buildDocumentUri(storage, "primary:Documents/$name")))
        assertTrue(idleUntil { text(a, R.id.tv_file_name) == name })
    }

    @Test
    fun aFileIsPickedUploadedAndKeptAsEvidence() {
        val a = fileScreen()
        type(a, R.id.evidence_name, "购销合同")
        tap(a.findViewById<View>(R.id.forensics_place))
        assertTrue(idleUntil { showingDialog() != null })
        val picker = showingDialog()!!.window!!.decorView
        // The city row must be chosen first; its offices then replace the list.
        choose(picker, "广州市")
        choose(picker, "广州市示例第二公证处")
        tap(picker.findViewById<View>(R.id.sureBtn))
        assertEquals("广州市/广州市示例第二公证处", a.findViewById<View>(R.id.forensics_place).findViewById<TextView>(R.id.et_content).text.toString())

        val pdf = "%PDF-1.4 合同正文".toByteArray()
        pickDocument(a, "合同.pdf", pdf)
        // Submit becomes enabled only once a name and a file are set.
        assertTrue(idleUntil { a.findViewById<View>(R.id.fl_app_bar_submit).isEnabled })
        tap(a.findViewById<View>(R.id.fl_app_bar_submit))
        assertEquals(EvisCompleteActivity::class.java.name, started(a).component!!.className)
        val record = backend.evidence.single()
        // File evidence has type 0, the chosen office 2 and empty coordinates.
        assertEquals(listOf("购销合同", "0", "2", "", ""), listOf(record.name, record.type.toString(), record.officeId, record.lat, record.lng))
        // The stored file's bytes equal the picked document's.
        assertTrue(pdf.contentEquals(record.file!!.bytes))
    }

    @Test
    fun aFileAtTheSkinsSizeCapIsRefusedBeforeUpload() {
        // cap("file", 1) limits files to 1 MB.
        cap("file", 1)
        val a = fileScreen()
        type(a, R.id.evidence_name, "大文件")
        // Exactly 1024 × 1024 bytes, i.e. 1 MB, is already refused, as the toast below shows.
        pickDocument(a, "录像.mp4", ByteArray(1024 * 1024))
        assertTrue(idleUntil { a.findViewById<View>(R.id.fl_app_bar_submit).isEnabled })
        tap(a.findViewById<View>(R.id.fl_app_bar_submit))
        assertTrue(idleUntil { toast() == "文件上传大小不超过1MB" })
        // Neither an attachment nor an evidence record reaches the backend.
        assertEquals(listOf(0, 0), listOf(backend.attachments.size, backend.evidence.size))
    }

    @Test
    fun deniedStorageOpensNoPicker() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val a = fileScreen()
        tap(a.findViewById<View>(R.id.sel_container))
        val asked = shadowOf(a).lastRequestedPermission
        // Delivers the denial straight to the activity, as the system dialog would.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        assertTrue(idleUntil { showingDialog() != null })
        // The refusal dialog mentions storage.
        assertTrue(texts(showingDialog()!!.window!!.decorView).any { it.contains("存储") })
        // Drains the started intents; none is a document picker.
        assertTrue(generateSequence { shadowOf(a).nextStartedActivity }.none { it.action == Intent.ACTION_OPEN_DOCUMENT })
    }

    @Test
    fun contentIsCountedCappedAndKept() {
        val a = Robolectric.buildActivity(EvidenceContentActivity::class.java).setup().visible().get()
        type(a, R.id.evidence_name, "会议纪要")
        // The office field opens the notary office picker; the preset office stays until one is chosen.
        tap(a.findViewById<View>(R.id.forensics_place))
        assertTrue(idleUntil { showingDialog()?.window?.decorView?.findViewById<View>(R.id.placeList) != null })
        // Dismissing the picker without a choice keeps the preset office, id 8 below.
        showingDialog()!!.dismiss()
        assertEquals("0/1000", text(a, R.id.tv_txt_count))
        // 1005 characters are typed, but the counter stops at 1000.
        type(a, R.id.evidence_content, "纪".repeat(1005))
        assertEquals("1000/1000", text(a, R.id.tv_txt_count))
        tap(a.findViewById<View>(R.id.fl_app_bar_submit))
        assertEquals(EvisCompleteActivity::class.java.name, started(a).component!!.className)
        val record = backend.evidence.single()
        // Content evidence has type 1, and its content is cut to the first 1000 characters.
        assertEquals(listOf("会议纪要", "1", "8", "纪".repeat(1000)), listOf(record.name, record.type.toString(), record.officeId, record.content))
    }

    @Test
    fun contentFieldsStillReportAfterTheScreenIsAttachedAgain() {
        val a = Robolectric.buildActivity(EvidenceContentActivity::class.java).setup().visible().get()
        // Detached from the window and attached again, as a pager or a fragment's back stack does.
        val content = a.findViewById<ViewGroup>(android.R.id.content)
        val root = content.getChildAt(0)
        // Removing and adding back the root detaches and reattaches every view under it.
        content.removeView(root)
        content.addView(root)

        type(a, R.id.evidence_name, "会议纪要")
        type(a, R.id.evidence_content, "纪要")
        // The counter still follows typing after the reattach.
        assertEquals("2/1000", text(a, R.id.tv_txt_count))
        assertTrue(idleUntil { a.findViewById<View>(R.id.fl_app_bar_submit).isEnabled })
    }

    @Test
    fun theBackKeyAsksBeforeTypedContentIsDropped() {
        val a = Robolectric.buildActivity(EvidenceContentActivity::class.java).setup().visible().get()
        type(a, R.id.evidence_name, "会议纪要")
        idleUntil(200) { false }
        // A full key press, down then up, as the back key sends it.
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))

        // With a typed name, back opens a warning that the input will be lost, and the screen
        // stays open.
        assertTrue(idleUntil { showingDialog()?.let { d -> texts(d.window!!.decorView).any { it.contains("将无法保留") } } == true })
        assertFalse(a.isFinishing)
    }

    @Test
    fun theOfficePickerOutlivesFailedListsAndTakesNoCityForAnOffice() {
        val errors = rxErrors()
        val a = Robolectric.buildActivity(EvidenceContentActivity::class.java).setup().visible().get()
        // Every city-list request now fails on the backend.
        backend.failing += "v2/city/list"
        tap(a.findViewById<View>(R.id.forensics_place))
        assertTrue(idleUntil { backend.received.any { it.path!!.startsWith("/v2/city/list") } })
        // Waits 500 ms more so the failed response is fully handled before the list is checked.
        idleUntil(500) { false }
        val picker = showingDialog()!!.window!!.decorView
        val list = picker.findViewById<RecyclerView>(R.id.placeList)
        // A failed city list leaves the picker open with no rows.
        assertEquals(0, rows(list).size)

        // The header loads the cities again; a second city tapped while the first one's offices load picks nothing.
        backend.failing.clear()
        // The index header loads the cities again.
        tap(picker.findViewById<View>(R.id.index))
        assertTrue(idleUntil { rows(list).size > 1 })
        val (guangzhou, shenzhen) = listOf("广州市", "深圳市").map { city -> rows(list).first { city in texts(it) } }
        guangzhou.performClick()
        // Shenzhen is tapped while Guangzhou's offices are still loading.
        shenzhen.performClick()
        // Guangzhou's offices are shown, so the second tap took no effect.
        assertTrue(idleUntil { rows(list).any { "广州市示例第二公证处" in texts(it) } })
        tap(picker.findViewById<View>(R.id.sureBtn))
        // Confirming with only a city picked leaves the picker open.
        assertTrue(showingDialog() != null)

        // A failed office list leaves the picker as it was.
        backend.failing += "v2/notarize/office/list"
        tap(picker.findViewById<View>(R.id.index))
        choose(picker, "深圳市")
        // Two office-list requests so far: Guangzhou's earlier and Shenzhen's now failed one.
        assertTrue(idleUntil { backend.received.count { it.path!!.startsWith("/v2/notarize/office/list") } == 2 })
        idleUntil(500) { false }
        assertTrue(showingDialog() != null)
        // Neither failure surfaced as an undelivered Rx error.
        assertEquals(emptyList<Throwable>(), errors)
    }

    @Test
    fun theCompletionScreenRefreshesAndLinksToTheCategory() {
        val refreshed = mutableListOf<Any?>()
        val sticky = mutableListOf<Any?>()
        LiveEventBus.get<Any>("refresh_evidence_list").observeForever { refreshed += it }
        // The completion screen is built from its route for the File category.
        val a = Robolectric.buildActivity(EvisCompleteActivity::class.java, EvisCompleteActivity.route(CategoryType.File).getIntent(app)).setup().get()
        // Opening it posts the File category on refresh_evidence_list.
        assertTrue(idleUntil { refreshed == listOf(CategoryType.File) })
        assertEquals(listOf("文件存证", "存证成功"), listOf(text(a, R.id.fl_app_bar_title), text(a, R.id.tv_hint1)))
        assertEquals("您可以前往「证据列表」查看存证详情！", text(a, R.id.tv_hint2))

        LiveEventBus.get<Any>("category_type").observeForever { sticky += it }
        val link = a.findViewById<TextView>(R.id.tv_hint2).text as Spanned
        // Clicking the link span starts the main screen and posts the category on category_type.
        link.getSpans(0, link.length, ClickableSpan::class.java).single().onClick(a.findViewById(R.id.tv_hint2))
        val main = started(a)
        // The main screen is opened on page 1.
        assertEquals(1, main.getIntExtra("pageNum", 0))
        assertTrue(idleUntil { sticky.lastOrNull() == CategoryType.File })

        // Back does not close the completion screen; only the confirm button does.
        a.onBackPressed()
        assertFalse(a.isFinishing)
        tap(a.findViewById<View>(R.id.btn_confirm))
        assertTrue(a.isFinishing)
    }

    /**
     * Collects the texts of TextViews only, descending through ViewGroups; other views add
     * nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Clicks the row of the office picker's list that shows [title]. */
    private fun choose(dialog: View, title: String) {
        val list = dialog.findViewById<RecyclerView>(R.id.placeList)
        lateinit var row: View
        // Polls until the list has a row showing the title, as rows load asynchronously, then
        // clicks that row's root.
        assertTrue(idleUntil { rows(list).firstOrNull { title in texts(it) }?.also { row = it } != null })
        row.performClick()
    }

    companion object {
        const val PHONE = "13800000031"
        /**
         * The bytes shoot hands to the camera as picture data.
         */
        val JPEG = byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte(), 0xD9.toByte())
    }
}
