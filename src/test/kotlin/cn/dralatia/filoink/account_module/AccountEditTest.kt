/*
 * Robolectric tests drive the account screens, the home grid's verification and coin gates, and
 * the evidence form against a backend that each test starts fresh. setUp clears the app's stored
 * login, role and profile and the FileProvider root cache, then starts the backend; signIn puts a
 * user into the backend's store and hands the app that user's session and profile, so it must run
 * before any screen is built. Tests then find views by id or exact text, wait with idleUntil,
 * build the next screen by hand from the recorded intent, and check toasts, dialogs, started
 * intents and the backend's User objects. Backend records are read and changed only while holding
 * the store's lock.
 */
package cn.dralatia.filoink.account_module

import android.Manifest
import android.app.Activity
import cn.dralatia.filoink.account_module.auth.startAuth.StartAuthActivity
import cn.dralatia.filoink.evis_module.forensicsform.ForensicsFormActivity
import cn.dralatia.filoink.main.MainActivity
import org.robolectric.shadows.ShadowDialog
import android.net.Uri
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import cn.dralatia.filoink.BaseApp
import cn.dralatia.filoink.media_module.imageCrop.ImageCropActivity
import com.theartofdev.edmodo.cropper.CropImageView
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.robolectric.shadows.ShadowActivity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dralatia.android.quuikit.authcode.AuthCodeWidget
import cn.dralatia.filoink.AppTestSupport.idleUntil
import cn.dralatia.filoink.AppTestSupport.showingDialog
import cn.dralatia.filoink.AppTestSupport.startBackend
import cn.dralatia.filoink.R
import cn.dralatia.filoink.account_module.getCode.GetCodeActivity
import cn.dralatia.filoink.account_module.modifyOffice.ModifyOfficeActivity
import cn.dralatia.filoink.account_module.upgradeUsername.UpgradeUsernameActivity
import cn.dralatia.filoink.account_module.userCentre.UserCentreActivity
import cn.dralatia.filoink.account_module.verifyCode.CodeVerifyActivity
import cn.dralatia.filoink.baselib.dto.ProfileResponse
import cn.dralatia.filoink.baselib.spf.SpfDelight
import cn.dralatia.filoink.baselib.spf.action.OnLogin
import cn.dralatia.filoink.baselib.spf.action.OnProfile
import cn.dralatia.filoink.baselib.spf.action.OnRole
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer
import stubs.server.Store
import stubs.server.User
import stubs.server.profile

/** Editing the account from the user centre (office, username, e-mail, avatar) and business errors, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountEditTest {

    /**
     * Started anew in setUp and stopped in tearDown, so each test's users, sessions and issued
     * codes live only in its own store.
     */
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        // SpfDelight is a shared singleton whose state outlives a test, so an empty role, an empty
        // login and a blank profile are dispatched to start each test signed out.
        SpfDelight.INSTANCE.dispatch(OnRole(""))
        SpfDelight.INSTANCE.dispatch(OnLogin(""))
        SpfDelight.INSTANCE.dispatch(OnProfile(ProfileResponse()))
        // FileProvider keeps its roots statically; each Robolectric test has a new cache dir
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // Started only after the app state is reset.
        backend = startBackend()
    }

    @After
    fun tearDown() = backend.stop()

    /** A signed-in main account whose profile the app already holds (as the profile tab leaves it). */
    private fun signIn(phone: String): User = synchronized(backend.store) {
        // nextId gives a fresh id so users made in one store never overwrite each other, and the
        // password is stored only as its hash.
        val user = User(backend.store.nextId("U"), phone, Store.sha256("abc123"), "老用户", "8", 10)
        backend.store.users[user.id] = user
        // The session that newSession opens in the store is what the app sends, so its requests
        // act as this user.
        SpfDelight.INSTANCE.dispatch(OnLogin(backend.store.newSession(user)))
        // The server's profile is turned into JSON and parsed back as the app's ProfileResponse,
        // so the app holds the same fields a profile request would return; the whole body runs
        // under the store's lock.
        SpfDelight.INSTANCE.dispatch(OnProfile(Gson().run { fromJson(toJson(backend.store.profile(user)), ProfileResponse::class.java) }))
        user
    }

    /**
     * The app-side profile, compared with the backend's User after an edit to show both sides
     * changed.
     */
    private fun profile() = SpfDelight.INSTANCE.state.userInfo

    /**
     * The app shows its toasts in a custom view, so the text comes from its tv_title; null when no
     * toast was shown or the view has no such child.
     */
    private fun toastText(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_title)?.text?.toString()

    /**
     * Waits until a start is recorded, then takes it off the queue and checks its target class;
     * Robolectric does not open that screen, so callers build it from the returned intent.
     */
    private fun nextIntent(a: Activity, cls: Class<*>): Intent {
        assertTrue(idleUntil { shadowOf(a).peekNextStartedActivity() != null })
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(cls.name, intent?.component?.className)
        return intent
    }

    /**
     * Like nextIntent but for starts expecting a result; the returned record keeps the request so
     * the answer can be sent back with receiveResult.
     */
    private fun nextIntentForResult(a: Activity, cls: Class<*>): ShadowActivity.IntentForResult {
        assertTrue(idleUntil { shadowOf(a).peekNextStartedActivityForResult() != null })
        val started = shadowOf(a).nextStartedActivityForResult
        assertEquals(cls.name, started.intent.component?.className)
        return started
    }

    /**
     * setup takes the activity through create, start and resume, so its views are ready when it
     * returns.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T = Robolectric.buildActivity(cls, intent).setup().get()

    /**
     * A depth-first search: the view itself if it matches, else the first match among its children
     * in child order; null when nothing matches.
     */
    private fun View.find(pred: (View) -> Boolean): View? = if (pred(this)) this
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(pred) } }

    /**
     * Matches the whole text only, so a view whose text merely contains it is not found.
     */
    private fun View.withText(text: String) = find { it is TextView && it.text.toString() == text }

    /** Lays the list out until a row shows [pred], then returns that view. */
    private fun RecyclerView.row(pred: (View) -> Boolean): View {
        // Under Robolectric a RecyclerView lays out no rows until measured, so each poll measures
        // it at an exact 1080 by 2400, lays it out and searches again, which picks up rows bound
        // after data arrives late; the assertion fails if no row appears in time.
        var found: View? = null
        assertTrue(idleUntil {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 2400)
            found = find(pred)
            found != null
        })
        return found!!
    }

    /**
     * Walks up from a view inside a row to the ancestor whose parent is this list, the item view
     * that takes row clicks; throws if the view is not inside this list.
     */
    private fun RecyclerView.rowOf(view: View): View = generateSequence(view) { it.parent as? View }.first { it.parent == this }

    private fun centre(): UserCentreActivity = Robolectric.buildActivity(UserCentreActivity::class.java).setup().get()

    private fun UserCentreActivity.list() = findViewById<RecyclerView>(R.id.rcv_list)

    @Test
    fun defaultOfficeIsPickedCityThenOfficeAndSaved() {
        val user = signIn("13900000001")
        // The office screen needs no extras; it reads the signed-in state.
        val modify = Robolectric.buildActivity(ModifyOfficeActivity::class.java).setup().get()
        val submit = modify.findViewById<TextView>(R.id.fl_app_bar_submit)
        // Submit stays disabled until a place has been chosen.
        assertTrue(!submit.isEnabled)
        modify.findViewById<View>(R.id.fli_place).performClick()

        // picker and places are looked up again on each call so every search sees the dialog's
        // current views.
        val picker = { showingDialog()!!.window!!.decorView }
        assertTrue(idleUntil { showingDialog() != null })
        val places = { picker().find { it.id == R.id.placeList } as RecyclerView }
        // The city row is tapped first, then an office row from the same list.
        places().rowOf(places().row { it is TextView && it.text.toString() == "广州市" }).performClick()
        places().rowOf(places().row { it is TextView && it.text.toString() == "广州市示例第二公证处" }).performClick()
        picker().find { it.id == R.id.sureBtn }!!.performClick()
        // The condition never holds, so this waits out the given span while the dialog closes and
        // its choice reaches the screen.
        idleUntil(1_000) { false }

        // The field shows the chosen city and office joined by a slash.
        assertTrue(modify.findViewById<View>(R.id.fli_place).withText("广州市/广州市示例第二公证处") != null)
        assertTrue(submit.isEnabled)
        submit.performClick()
        assertTrue(idleUntil { modify.isFinishing })
        assertEquals("公证处修改成功", toastText())
        // Checks the backend's record, so the change reached the server and not only the screen.
        assertEquals("2", user.officeId)
    }

    @Test
    fun usernameIsChangedFromTheCentreAndShownThere() {
        val user = signIn("13900000002")
        val centre = centre()
        val list = centre.list()
        // The edit button sits inside a row of the centre's list, so it is found through the row
        // search.
        list.row { it.id == R.id.btn_edit_user_name }.performClick()
        val rename = open(UpgradeUsernameActivity::class.java, nextIntent(centre, UpgradeUsernameActivity::class.java))
        val input = rename.findViewById<View>(R.id.fli_txt).findViewById<EditText>(R.id.fl_input_widget_content)
        assertEquals("老用户", input.text.toString())
        val done = rename.findViewById<View>(R.id.btn_complete)
        // Both a one-character and a thirteen-character name must leave the completion button
        // disabled.
        for (bad in listOf("新", "一二三四五六七八九十一二三")) {
            input.setText(bad)
            // A short wait so any delayed check on the text has run before the assertion.
            idleUntil(300) { false }
            assertTrue(!done.isEnabled)
        }
        input.setText("新名字")
        assertTrue(idleUntil { done.isEnabled })
        done.performClick()

        assertTrue(idleUntil { rename.isFinishing })
        assertEquals("用户名修改成功", toastText())
        assertEquals("新名字", user.username)
        // Both the server's user and the app's stored profile hold the new name.
        assertEquals("新名字", profile().username)
        // The centre stays open under the rename screen, and its list must now show the new name.
        list.row { it is TextView && it.id == R.id.tv_user_name && it.text.toString() == "新名字" }
    }

    @Test
    fun emailIsBoundByCodeAndShownInTheCentre() {
        val user = signIn("13900000003")
        val centre = centre()
        val list = centre.list()
        // The bind row is found through its text, and the click goes to the row holding it.
        list.rowOf(list.row { it is TextView && it.text.toString() == "去绑定" }).performClick()
        val getCode = open(GetCodeActivity::class.java, nextIntent(centre, GetCodeActivity::class.java))
        assertEquals("绑定邮箱", getCode.findViewById<TextView>(R.id.tv_title).text.toString())
        val field = getCode.findViewById<View>(R.id.fli_content).findViewById<EditText>(R.id.fl_input_widget_content)
        // A text field with the e-mail keyboard.
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, field.inputType)
        field.setText("me@example.com")
        getCode.findViewById<View>(R.id.btn_get_code).performClick()

        val verify = open(CodeVerifyActivity::class.java, nextIntent(getCode, CodeVerifyActivity::class.java))
        // The code the backend issued for this address on the e-mail channel; the test fails here
        // if none was issued.
        val code = backend.lastCode("me@example.com", "email")!!
        val widget = verify.findViewById<AuthCodeWidget>(R.id.auth_code)
        // The widget holds six cells, one per digit, and each character of the code is typed into
        // its own cell.
        assertEquals(6, widget.childCount)
        code.forEachIndexed { i, c -> (widget.getChildAt(i) as EditText).setText(c.toString()) }

        // Nothing is tapped after the last digit; entering the full code alone submits, and both
        // screens close once the address is bound.
        assertTrue(idleUntil { verify.isFinishing && getCode.isFinishing })
        assertEquals("邮箱绑定成功", toastText())
        assertEquals("me@example.com", user.email)
        assertEquals("me@example.com", profile().email)
        list.row { it is TextView && it.text.toString() == "me@example.com" }
    }

    @Test
    fun avatarIsTakenCroppedUploadedAndShown() {
        val user = signIn("13900000004")
        val app = ApplicationProvider.getApplicationContext<BaseApp>()
        // Storage and camera permissions are granted first so tapping the avatar goes straight to
        // its sheet.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val centre = centre()
        centre.list().row { it.id == R.id.iv_avatar }.performClick()
        assertTrue(idleUntil { showingDialog()?.window?.decorView?.withText("拍照") != null })
        val sheet = showingDialog()!!.window!!.decorView
        (sheet.find { it.id == R.id.rcv_list } as RecyclerView).run { rowOf(withText("拍照")!!) }.performClick()

        // The camera app writes its photo where the picker asked, then answers RESULT_OK.
        assertTrue(idleUntil { shadowOf(centre).peekNextStartedActivityForResult() != null })
        val camera = shadowOf(centre).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        val photo = BufferedImage(240, 180, BufferedImage.TYPE_INT_RGB).apply { createGraphics().run { color = Color.ORANGE; fillRect(0, 0, 240, 180) } }
        // The photo is written into the cache dir under the last segment of the output Uri, where
        // the app looks for the camera's file; a 240 by 180 orange JPEG stands for the shot.
        ImageIO.write(photo, "jpg", File(app.cacheDir, camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.lastPathSegment!!))
        // The camera's answer carries no data, only RESULT_OK.
        shadowOf(centre).receiveResult(camera, Activity.RESULT_OK, Intent())

        cropUploadAndCheck(centre, user)
    }

    /** The crop screen the picked image opens: crop, confirm, then the upload sets it as the user's head. */
    private fun cropUploadAndCheck(centre: UserCentreActivity, user: User) {
        val cropIntent = nextIntentForResult(centre, ImageCropActivity::class.java)
        val crop = Robolectric.buildActivity(ImageCropActivity::class.java, cropIntent.intent).setup().get()
        val cropView = crop.findViewById<CropImageView>(R.id.crop_image_view)
        // croppedImage can fail before the image is loaded, so runCatching turns that into false
        // and the wait goes on until a cropped width above one pixel is available.
        assertTrue(idleUntil { runCatching { cropView.croppedImage.width > 1 }.getOrDefault(false) })
        crop.findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(idleUntil { crop.isFinishing })
        // The crop screen returns its output file under the crop_image extra.
        val cropped = shadowOf(crop).resultIntent.getSerializableExtra("crop_image") as File
        assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)
        // The crop result is sent back to the centre by hand, which starts the upload.
        shadowOf(centre).receiveResult(cropIntent.intent, Activity.RESULT_OK, shadowOf(crop).resultIntent)

        // Waits until the backend stores a head and the app's profile points to the same url.
        assertTrue(idleUntil { user.head != null && profile().head.url == user.head!!.url })
        assertEquals(-3, user.head!!.type)
        // The uploaded bytes must equal the cropped file's bytes exactly.
        assertTrue(user.head!!.bytes.contentEquals(cropped.readBytes()))
    }

    /** The system media store as a gallery app hands it on: an image's Uri whose _data column names its file. */
    class MediaStand : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query, whatever its Uri, projection or selection, returns one row with only the
         * DATA column: the path of gallery.jpg in the cache dir, or null while noPath is set.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(MediaStore.Images.ImageColumns.DATA)).apply { addRow(arrayOf(File(context!!.cacheDir, "gallery.jpg").path.takeUnless { noPath })) }
        override fun getType(uri: Uri) = "image/jpeg"
        /**
         * The picker only reads, so writes do nothing.
         */
        override fun insert(uri: Uri, v: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0

        /**
         * Shared by every test in the process; a test that sets noPath must reset it afterwards.
         */
        companion object {
            /** A provider that leaves the data column empty, as newer platforms and document providers do. */
            var noPath = false
        }
    }

    /** The avatar's sheet, its gallery row, and the gallery's answer: the picked image's media-store Uri. */
    private fun pickFromGallery(centre: UserCentreActivity) {
        val app = ApplicationProvider.getApplicationContext<BaseApp>()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        Robolectric.setupContentProvider(MediaStand::class.java, MediaStore.AUTHORITY)
        centre.list().row { it.id == R.id.iv_avatar }.performClick()
        assertTrue(idleUntil { showingDialog()?.window?.decorView?.withText("从手机相册中选择") != null })
        val sheet = showingDialog()!!.window!!.decorView
        (sheet.find { it.id == R.id.rcv_list } as RecyclerView).run { rowOf(withText("从手机相册中选择")!!) }.performClick()

        // The gallery answers RESULT_OK with the picked image's media-store Uri.
        assertTrue(idleUntil { shadowOf(centre).peekNextStartedActivityForResult() != null })
        val gallery = shadowOf(centre).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, gallery.action)
        val photo = BufferedImage(200, 160, BufferedImage.TYPE_INT_RGB).apply { createGraphics().run { color = Color.BLUE; fillRect(0, 0, 200, 160) } }
        // A 200 by 160 blue JPEG written to the path MediaStand reports.
        ImageIO.write(photo, "jpg", File(app.cacheDir, "gallery.jpg"))
        // This Uri has the media store's authority, so the app resolves it through MediaStand.
        shadowOf(centre).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/media/7")))
        // The crop start is only peeked, not taken, so callers can inspect it and
        // cropUploadAndCheck can take it.
        assertTrue(idleUntil { shadowOf(centre).peekNextStartedActivityForResult() != null })
    }

    @Test
    fun avatarIsPickedFromGalleryCroppedUploadedAndShown() {
        val user = signIn("13900000007")
        val centre = centre()
        pickFromGallery(centre)
        // The file pickFromGallery wrote, at the path MediaStand reports.
        val picked = File(ApplicationProvider.getApplicationContext<BaseApp>().cacheDir, "gallery.jpg")
        // The picker resolves the content Uri to its file through the media store and hands that to the crop route.
        assertEquals(Uri.fromFile(picked), shadowOf(centre).peekNextStartedActivityForResult().intent.getParcelableExtra<Uri>("uri"))
        cropUploadAndCheck(centre, user)
    }

    @Test
    fun aGalleryPickWithoutAFilePathHandsOnItsContentUri() {
        signIn("13900000008")
        val centre = centre()
        // Set before the pick and reset in finally, so later tests get a path even if this one
        // fails.
        MediaStand.noPath = true
        try {
            pickFromGallery(centre)
        } finally {
            MediaStand.noPath = false
        }
        // With no path to read, the crop screen gets the content Uri itself.
        assertEquals(Uri.parse("content://media/external/images/media/7"), shadowOf(centre).peekNextStartedActivityForResult().intent.getParcelableExtra<Uri>("uri"))
    }

    /** The text in a showing dialog, or null. */
    private fun dialogText(text: String): View? =
        ShadowDialog.getShownDialogs().filter { it.isShowing }.firstNotNullOfOrNull { it.window?.decorView?.withText(text) }

    /** Taps a tile of the home page's grid, as the user does from the main screen. */
    private fun MainActivity.tapTile(title: String) {
        var label: View? = null
        // Waits until the tile's label is laid out.
        assertTrue(idleUntil { label = window.decorView.withText(title); label != null })
        // Climbs from the label to the view whose parent is a RecyclerView, the grid cell that
        // takes the tap.
        generateSequence(label) { it.parent as? View }.first { it.parent is RecyclerView }.performClick()
    }

    @Test
    fun realNameGateAnswersShowTheHandlersDialogs() {
        val user = signIn("13900000005")
        val app = ApplicationProvider.getApplicationContext<BaseApp>()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // 1010: not verified yet -> go to the real-name screens
        main.tapTile("拍照取证")
        assertTrue(idleUntil { dialogText("为了保障存证、取证的有效性，请您先进行身份认证") != null })
        dialogText("去认证")!!.performClick()
        assertTrue(idleUntil { shadowOf(app).peekNextStartedActivity() != null })
        // The start is read from the application's shadow and checked by class name.
        assertEquals(StartAuthActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        // 1020: verification failed -> the user centre
        synchronized(backend.store) { user.realName.type = 1; user.realName.personStatus = 2 }
        // A pause between rounds so the last round's work settles before the next tap.
        idleUntil(600) { false }
        main.tapTile("拍照取证")
        assertTrue(idleUntil { dialogText("当前认证失败，请重新认证") != null })
        dialogText("立即查看")!!.performClick()
        assertTrue(idleUntil { shadowOf(app).peekNextStartedActivity() != null })
        assertEquals(UserCentreActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        // 1021: a company verification in progress -> told to wait, nothing opens
        synchronized(backend.store) { user.realName.type = 2; user.realName.orgStatus = 1 }
        idleUntil(600) { false }
        main.tapTile("录音取证")
        assertTrue(idleUntil { dialogText("您正处于实名认证中，请在实名认证完成后使用该功能") != null })
        dialogText("我知道了")!!.performClick()
        idleUntil(500) { false }
        // Tapping the button closes the dialog, and no screen was started by this round.
        assertEquals(null, dialogText("我知道了"))
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun coinShortageOpensTheFormWhoseSubmitShowsTheBalanceDialog() {
        val user = signIn("13900000006")
        // A verified person with no coins; the tile still opens the form, and the balance check
        // comes only on submit.
        synchronized(backend.store) { user.realName.type = 1; user.realName.personStatus = 1; user.coins = 0 }
        val app = ApplicationProvider.getApplicationContext<BaseApp>()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.tapTile("拍照取证")
        assertTrue(idleUntil { shadowOf(app).peekNextStartedActivity() != null })
        val formIntent = shadowOf(app).nextStartedActivity
        assertEquals(ForensicsFormActivity::class.java.name, formIntent.component?.className)

        val form = Robolectric.buildActivity(ForensicsFormActivity::class.java, formIntent).setup().get()
        // The name field wraps its EditText, so the first EditText inside is filled to enable
        // submit.
        form.findViewById<View>(R.id.forensics_name).find { it is EditText }.let { (it as EditText).setText("门店照片") }
        val submit = form.findViewById<View>(R.id.fl_app_bar_submit)
        assertTrue(idleUntil { submit.isEnabled })
        submit.performClick()
        assertTrue(idleUntil { dialogText("存证币不足，请充值后再试！") != null })
        dialogText("我知道了")!!.performClick()

        // A negative balance must give a different dialog from the zero balance.
        synchronized(backend.store) { user.coins = -5 }
        idleUntil(600) { false }
        submit.performClick()
        assertTrue(idleUntil { dialogText("当前存证币数为负，账户已被冻结，充值印币后可继续操作") != null })
        // Refused submits leave the balance unchanged.
        assertEquals(-5L, user.coins)
    }
}
