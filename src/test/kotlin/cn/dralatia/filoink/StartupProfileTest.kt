/*
 * Drives the app's real screens under Robolectric against a backend server started per test on the
 * base_url port, then checks what the screens show or start and which requests reached the server.
 * setUp clears the privacy, skin and release preference files, signs out and resets Glide, so each
 * test starts as a first launch; tearDown destroys the main screens built here, stops the server
 * and resets RxJava's hooks. Tests sign in by writing a user and session into the server's store
 * and sending role and login to SpfDelight, then wait on the main looper with idleUntil, because
 * requests finish on other threads. Lists are measured and laid out by hand before their rows are
 * searched.
 */
package cn.dralatia.filoink

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import cn.dralatia.filoink.AppTestSupport.idleUntil
import cn.dralatia.filoink.AppTestSupport.showingDialog
import cn.dralatia.filoink.AppTestSupport.startBackend
import cn.dralatia.filoink.account_module.aboutUs.AboutUsActivity
import cn.dralatia.filoink.account_module.auth.startAuth.StartAuthActivity
import cn.dralatia.filoink.account_module.getCode.GetCodeActivity
import cn.dralatia.filoink.account_module.invest.CoinInvestActivity
import cn.dralatia.filoink.account_module.modifyOffice.ModifyOfficeActivity
import cn.dralatia.filoink.account_module.modifyPwd.ModifyPwdActivity
import cn.dralatia.filoink.account_module.profile.ProfileFragment
import cn.dralatia.filoink.account_module.record.ConsumeRecordActivity
import cn.dralatia.filoink.account_module.record.ConsumeRecordListItem
import cn.dralatia.filoink.account_module.upgradeUsername.UpgradeUsernameActivity
import cn.dralatia.filoink.account_module.userCentre.UserCentreActivity
import cn.dralatia.filoink.baselib.spf.SpfDelight
import cn.dralatia.filoink.baselib.spf.action.OnLogin
import cn.dralatia.filoink.baselib.spf.action.OnRole
import cn.dralatia.filoink.biz.update.ReleaseRepo
import cn.dralatia.filoink.blank.BlankActivity
import cn.dralatia.filoink.empty.EmptyActivity
import cn.dralatia.filoink.evis_module.evis.EvidenceListFragment
import cn.dralatia.filoink.evis_module.homepage.HomePageFragment
import cn.dralatia.filoink.main.MainActivity
import cn.dralatia.filoink.splash.SimpleH5WebActivity
import cn.dralatia.filoink.splash.SplashActivity
import cn.dralatia.filoink.splash.SplashRepo
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.dralatia.res_lib.CommonRes
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.hhda.widget.recyclerview.v1.RefreshLoadMoreView
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer
import stubs.server.ConsumeLog
import stubs.server.Store
import stubs.server.User
import java.io.File
import java.util.zip.ZipFile

/** Start-up (A1, A3–A6), the profile tab and user centre (B9, B10, B12, B14), records from the profile (D3), headers (I1). */
@RunWith(RobolectricTestRunner::class)
class StartupProfileTest {
    private val app = ApplicationProvider.getApplicationContext<BaseApp>()
    private lateinit var backend: BackendServer
    /**
     * Glide's default disk cache folder under the cache dir; tests plant a file there and check
     * that it is cleared.
     */
    private val glideDisk get() = File(app.cacheDir, "image_manager_disk_cache")

    @Before
    fun setUp() {
        // clear(true) commits at once, so nothing stored by an earlier test is still pending when
        // the screens read these files.
        listOf("SHOW_PRIVACY", SplashRepo.SP_NAME, ReleaseRepo.UPDATE_SP).forEach { SPUtils.getInstance(it).clear(true) }
        // An empty role and login mean signed out until a test calls signIn.
        SpfDelight.INSTANCE.dispatch(OnRole(""))
        SpfDelight.INSTANCE.dispatch(OnLogin(""))
        Glide.tearDown() // Glide is a singleton: let it take this test's cache dir
        // The server listens on the port of the app's base_url, so the app's requests reach it
        // unchanged.
        backend = startBackend()
    }

    /** Main screens built here: destroyed after each test, so their fragments stop observing the app's event bus. */
    private val mains = mutableListOf<org.robolectric.android.controller.ActivityController<MainActivity>>()

    @After
    fun tearDown() {
        // runCatching lets teardown carry on past a controller that fails to move on, so the
        // server is still stopped.
        mains.forEach { runCatching { it.pause().stop().destroy() } }
        backend.stop()
        // Removes the error hook a test may have set through rxErrors.
        RxJavaPlugins.reset()
    }

    /** Signs in (a new main account, or the named sub-account) and answers the user. */
    private fun signIn(subLogin: String? = null): User = synchronized(backend.store) {
        // The store is locked for the whole sign-in because the server reads it on its own
        // threads; with a name, first fails if no user has that login name, and without one a new
        // user is stored under the next id.
        val user = subLogin?.let { n -> backend.store.users.values.first { it.loginUsername == n } }
            ?: User(backend.store.nextId("U"), "13800000011", Store.sha256("abc123"), "张三", "1", 10).also { backend.store.users[it.id] = it }
        // Role and a fresh session token go to SpfDelight, from which the app's requests take
        // their headers, as the last test checks.
        SpfDelight.INSTANCE.dispatch(OnRole(user.role))
        SpfDelight.INSTANCE.dispatch(OnLogin(backend.store.newSession(user)))
        user
    }

    /**
     * Every request the server received whose path starts with the prefix; tests count these to
     * see what the app asked for.
     */
    private fun requests(path: String) = backend.received.filter { it.path!!.startsWith(path) }

    /**
     * Depth-first search, this view first and then each child in order; answers the first match or
     * null.
     */
    private fun View.find(pred: (View) -> Boolean): View? = if (pred(this)) this
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(pred) } }

    /**
     * Measures and lays the list out at 1080 by 3000 pixels so the adapter binds its rows; it runs
     * again before each search, since the data may have changed in between.
     */
    private fun RecyclerView.laidOut() = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 3000)
    }

    private fun RecyclerView.text(t: String): View? = laidOut().find { (it as? TextView)?.text?.toString() == t }

    /** The list row holding the text [t]. */
    private fun RecyclerView.row(t: String): View = generateSequence(text(t)!!) { it.parent as? View }.first { it.parent == this }

    /**
     * Takes the next started intent off the queue, so each call sees a new one; null when nothing
     * was started.
     */
    private fun started(a: Activity): Intent? = shadowOf(a).nextStartedActivity

    /**
     * The controller is kept so that tearDown can destroy the screen.
     */
    private fun openMain() = Robolectric.buildActivity(MainActivity::class.java).setup().also { mains += it }.get()

    /** Main, on the profile tab, with its list filled from the server. */
    private fun openProfile(name: String): Pair<MainActivity, RecyclerView> {
        val main = openMain()
        main.findViewById<View>(R.id.navi_profile).performClick()
        // The tab switch goes through a fragment transaction, so the test waits until the profile
        // fragment is visible.
        assertTrue(idleUntil { main.supportFragmentManager.fragments.any { it is ProfileFragment && it.isVisible } })
        val list = main.supportFragmentManager.fragments.first { it is ProfileFragment }.requireView().findViewById<RecyclerView>(R.id.rcv_list)
        // The profile rows are filled from the server; the user's name appearing means the list is
        // loaded.
        assertTrue(idleUntil { list.text(name) != null })
        idleUntil(600) { false } // the rows drop a tap within 500 ms of the clock's start
        return main to list
    }

    /**
     * The message view of the update dialog; null when no dialog is showing or the showing one has
     * no such view.
     */
    private fun updateDialog() = showingDialog()?.findViewById<TextView>(R.id.tv_update_message)

    @Test
    fun splashCachesTheSkinReusesItForTheSameVersionAndClearsImageCachesOnANewOne() {
        val sp = SPUtils.getInstance(SplashRepo.SP_NAME)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The privacy dialog follows the skin handling, so once it shows the first skin fetch is
        // done.
        assertTrue(idleUntil { showingDialog() != null })
        // The stored version is the server's skin version, 3 at start, and the full skin was
        // fetched exactly once.
        assertEquals(3L, sp.getLong(SplashRepo.KEY_SKIN_VERSION))
        assertEquals(1, requests("/v2/skin/mobile").size)

        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // A second splash asks for the version again; with it still 3, after both version requests
        // and one more second, there is still only one full fetch.
        assertTrue(idleUntil { requests("/v2/skin/version").size == 2 })
        idleUntil(1000) { false }
        assertEquals(1, requests("/v2/skin/mobile").size)

        // A file in Glide's disk cache and a bitmap in its pool, to see both emptied when the
        // version changes.
        File(glideDisk, "cached.0").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(1024)) }
        val pooled = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        Glide.get(app).bitmapPool.put(pooled)
        // Raising the version to 4 and changing pcSite makes the next splash fetch and store the
        // new skin.
        synchronized(backend.store) {
            backend.store.skin.addProperty("version", 4)
            backend.store.skin.getAsJsonObject("skinMobileModel").addProperty("pcSite", backend.baseUrl + "pc2/")
        }
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Waits until both the stored version and the skin held in memory show the new data.
        assertTrue(idleUntil { sp.getLong(SplashRepo.KEY_SKIN_VERSION) == 4L && CommonRes.res?.skinMobileModel?.pcSite?.endsWith("pc2/") == true })
        assertTrue(sp.getString(SplashRepo.KEY_SKIN_JSON).contains("pc2/"))
        assertTrue(idleUntil { !File(glideDisk, "cached.0").exists() })
        // The pool no longer hands back the planted bitmap, so it was cleared.
        assertNotSame(pooled, Glide.get(app).bitmapPool.get(8, 8, Bitmap.Config.ARGB_8888))
        // the privacy dialog follows the skin stream's end: no Glide work of this test outlives it
        assertTrue(idleUntil { showingDialog() != null })
    }

    @Test
    fun thePrivacyDialogsUserAgreementOpensTheSimpleH5Page() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(idleUntil { showingDialog() != null })
        val license = showingDialog()!!.findViewById<TextView>(R.id.tv_license)
        val spans = (license.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        // The second clickable span of the license text is the user agreement link.
        spans[1].onClick(license)

        // The span starts a new activity from the splash instead of opening the page in place.
        val intent = started(splash)!!
        assertEquals(SimpleH5WebActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(SimpleH5WebActivity::class.java, intent).setup().get()
        assertEquals("用户协议", page.findViewById<TextView>(R.id.fl_app_bar_title).text.toString())
        val web = page.findViewById<WebView>(R.id.webView)
        // The page loads the agreement under the server's base URL, with JavaScript on and no
        // cache.
        assertEquals(backend.baseUrl + "pc/document/user", shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.javaScriptEnabled)
        assertEquals(WebSettings.LOAD_NO_CACHE, web.settings.cacheMode)
    }

    @Test
    fun mainTabsSwitchAndANewIntentsPageNumSelectsTheTab() {
        signIn()
        // The controller is kept here, not only the activity, so the test can deliver a new intent
        // later.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup().also { mains += it }
        val main = controller.get()
        val nav = main.findViewById<BottomNavigationView>(R.id.bottom_navi)
        // single fails unless exactly one fragment is visible, so a switch that leaves the old tab
        // showing is caught.
        fun shown() = main.supportFragmentManager.fragments.single { it.isVisible }.javaClass
        assertEquals(HomePageFragment::class.java, shown())

        main.findViewById<View>(R.id.navi_evidences).performClick()
        // A short looper run lets the tab's fragment transaction commit.
        idleUntil(300) { false }
        assertEquals(EvidenceListFragment::class.java, shown())
        assertEquals(R.id.navi_evidences, nav.selectedItemId)

        // pageNum 2 is expected to select the profile tab and to move the bottom bar's selection
        // with it.
        controller.newIntent(Intent(app, MainActivity::class.java).putExtra("pageNum", 2))
        idleUntil(300) { false }
        assertEquals(ProfileFragment::class.java, shown())
        assertEquals(R.id.navi_profile, nav.selectedItemId)
    }

    @Test
    fun aNewerReleaseShowsTheDialogAndIgnoringStoresTheVersion() {
        signIn()
        openMain()
        // Signed in with no version ignored, the main screen checks for a release and shows the
        // dialog for 1.1.
        assertTrue(idleUntil { updateDialog() != null })
        assertEquals("1. 新增拍照取证批量提交\n2. 修复已知问题", updateDialog()!!.text.toString())
        showingDialog()!!.findViewById<View>(R.id.btn_update_ignore).performClick()
        // Ignoring stores the offered version so the same release is not offered again.
        assertEquals("1.1", SPUtils.getInstance(ReleaseRepo.UPDATE_SP).getString(ReleaseRepo.LAST_UPDATE_VERSION))

        openMain()
        // The second main screen still asks the server, but with 1.1 stored no dialog appears
        // within half a second.
        assertTrue(idleUntil { requests("/v1/release").size == 2 })
        idleUntil(500) { false }
        assertNull(updateDialog())
    }

    @Test
    fun updatingDownloadsTheApkFromTheServerAndAsksToInstallIt() {
        signIn()
        openMain()
        assertTrue(idleUntil { updateDialog() != null })
        showingDialog()!!.findViewById<View>(R.id.btn_update_sure).performClick()

        // The download runs off the main thread; it is done once an install intent has been
        // started.
        assertTrue(idleUntil { shadowOf(app).peekNextStartedActivity()?.action == Intent.ACTION_VIEW })
        val install = shadowOf(app).nextStartedActivity
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals(1, requests("/release/filoink-1.1.apk").size)
        // The saved file is opened as a zip and its manifest read, so the bytes must be the
        // release the server sent.
        ZipFile(File(app.cacheDir, "update.apk")).use { zip ->
            assertTrue(String(zip.getInputStream(zip.getEntry("META-INF/MANIFEST.MF")).readBytes()).contains("Version: 1.1"))
        }
    }

    @Test
    fun theProfilesCheckUpdateRowOffersTheNewerRelease() {
        // With 1.1 already ignored, opening the profile shows no dialog, so any dialog afterwards
        // comes from the row.
        SPUtils.getInstance(ReleaseRepo.UPDATE_SP).put(ReleaseRepo.LAST_UPDATE_VERSION, "1.1", true)
        signIn()
        val (_, list) = openProfile("张三")
        assertNull(updateDialog())
        list.row("检查更新").performClick()
        assertTrue(idleUntil { updateDialog() != null })
    }

    @Test
    fun aFailedUpdateCheckFromTheProfileOffersNothing() {
        // Collects errors reaching RxJava's global hook; a failed check must not end up there.
        val errors = AppTestSupport.rxErrors()
        SPUtils.getInstance(ReleaseRepo.UPDATE_SP).put(ReleaseRepo.LAST_UPDATE_VERSION, "1.1", true)
        signIn()
        val (_, list) = openProfile("张三")
        val asked = requests("/v1/release").size
        // From here on the server fails the release path, so the next check gets an error.
        backend.failing += "v1/release"
        list.row("检查更新").performClick()
        assertTrue(idleUntil { requests("/v1/release").size == asked + 1 })
        idleUntil(500) { false }
        assertNull(updateDialog())
        // The failure is handled inside the stream: nothing reached the global hook.
        assertEquals(emptyList<Throwable>(), errors)
    }

    @Test
    fun aboutUsShowsTheSkinsQrCode() {
        // The about screen takes its QR code from the skin held in CommonRes, so the skin is
        // loaded first and cleared afterwards for the other tests.
        SplashRepo().getSkin().subscribe { CommonRes.res = it }
        assertTrue(idleUntil { CommonRes.res != null })
        try {
            Robolectric.buildActivity(AboutUsActivity::class.java).setup()
            // The QR image is requested from the server once the screen is up.
            assertTrue(idleUntil { requests("/skin/weixin-qr.png").isNotEmpty() })
        } finally {
            CommonRes.res = null
        }
    }

    @Test
    fun theBlankScreenShowsItsLayoutAndTheEmptyOneFinishesAtOnce() {
        val blank = Robolectric.buildActivity(BlankActivity::class.java).setup().get()
        assertFalse(blank.isFinishing)
        // A single child under the content view means the blank layout was set.
        assertTrue(blank.findViewById<ViewGroup>(android.R.id.content).childCount == 1)
        assertTrue(Robolectric.buildActivity(EmptyActivity::class.java).setup().get().isFinishing)
    }

    @Test
    fun theProfileTabShowsTheUserAndEachRowOpensItsScreen() {
        SPUtils.getInstance(ReleaseRepo.UPDATE_SP).put(ReleaseRepo.LAST_UPDATE_VERSION, "1.1", true)
        signIn()
        val (main, list) = openProfile("张三")
        // The balance shown comes from the user record the server holds.
        assertEquals("10", (list.laidOut().find { it.id == R.id.tvBalance } as TextView).text.toString())
        // Waits out the rows' tap guard before clicking, then answers the class of the started
        // activity, or null.
        fun opens(view: View): String? {
            idleUntil(600) { false }
            view.performClick()
            idleUntil(300) { false }
            return started(main)?.component?.className
        }
        assertEquals(UserCentreActivity::class.java.name, opens(list.laidOut().find { it.id == R.id.userInfoContainer }!!))
        assertEquals(CoinInvestActivity::class.java.name, opens(list.laidOut().find { it.id == R.id.investContainer }!!))
        // linkedMapOf keeps insertion order, so rows are tried top to bottom and a failure message
        // names the row's title.
        val rows = linkedMapOf("个人资料" to UserCentreActivity::class.java, "默认公证处" to ModifyOfficeActivity::class.java,
            "存证币充值" to CoinInvestActivity::class.java, "关于我们" to AboutUsActivity::class.java)
        rows.forEach { (title, cls) -> assertEquals(title, cls.name, opens(list.row(title))) }
        // the auth row asks the server where the auth stands: nothing begun yet, so it starts
        val authInfoAsked = requests("/v2/auth/info").size
        assertEquals(StartAuthActivity::class.java.name, opens(list.row("实名认证")))
        assertEquals(authInfoAsked + 1, requests("/v2/auth/info").size)

        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        assertEquals("关于我们", about.findViewById<TextView>(R.id.fl_app_bar_title).text.toString())
        assertTrue(about.window.decorView.find { (it as? TextView)?.text?.contains("Copyright © 示例机构") == true } != null)
    }

    @Test
    fun theUserCentreShowsTheAccountAndItsRowsOpenTheirScreens() {
        signIn()
        val centre = Robolectric.buildActivity(UserCentreActivity::class.java).setup().get()
        val list = centre.findViewById<RecyclerView>(R.id.rcv_list)
        // The phone number appearing means the centre's list has been filled from the server.
        assertTrue(idleUntil { list.text("13800000011") != null })
        assertEquals("张三", (list.laidOut().find { it.id == R.id.tv_user_name } as TextView).text.toString())
        fun opens(view: View): Intent {
            idleUntil(600) { false }
            view.performClick()
            idleUntil(300) { false }
            return started(centre)!!
        }
        // The name edit opens its screen with the current name passed as old_value.
        assertEquals("张三", opens(list.laidOut().find { it.id == R.id.btn_edit_user_name }!!)
            .also { assertEquals(UpgradeUsernameActivity::class.java.name, it.component!!.className) }.getStringExtra("old_value"))
        assertEquals(ModifyPwdActivity::class.java.name, opens(list.row("密码")).component!!.className)
        // The email row opens the code screen with the bind-email action.
        assertEquals("@bind_email", opens(list.row("邮箱"))
            .also { assertEquals(GetCodeActivity::class.java.name, it.component!!.className) }.getStringExtra("action"))
    }

    @Test
    fun clearingTheCacheEmptiesGlidesDiskCache() {
        // A 1 MiB file, so the cache row reads 1.0M before clearing and 0.0M after.
        File(glideDisk, "cached.0").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(1024 * 1024)) }
        signIn()
        val centre = Robolectric.buildActivity(UserCentreActivity::class.java).setup().get()
        val list = centre.findViewById<RecyclerView>(R.id.rcv_list)
        assertTrue(idleUntil { list.text("1.0M") != null })
        list.row("清除缓存").performClick()
        assertTrue(idleUntil { showingDialog() != null })
        // Confirming the dialog starts the clearing.
        showingDialog()!!.findViewById<View>(R.id.btn_positive).performClick()

        // Any toast of this test with a view of its own, not only the latest: a screen left from an earlier test may toast plain text after it.
        assertTrue(idleUntil { shadowOf(app).shownToasts.any { it.view?.findViewById<TextView>(R.id.tv_title)?.text?.toString() == "清除成功" } })
        assertTrue(idleUntil { list.text("0.0M") != null })
        assertFalse(File(glideDisk, "cached.0").exists())
    }

    @Test
    fun aSubAccountsBalanceOpensItsRecordsPagedByLastId() {
        // A sub-account from the server's store, given 21 records a minute apart, the newest being
        // C21.
        val user = signIn("team01-zhang")
        synchronized(backend.store) {
            (1..21).forEach { n -> backend.store.consumeLog += ConsumeLog("C$n", user.id, 1, 1, "内容存证", "记录$n", "1", "张示例", null, n * 60_000L) }
        }
        val (main, list) = openProfile("张示例")
        // A sub-account's profile shows neither the auth row nor the recharge row.
        assertEquals(null to null, list.text("实名认证") to list.text("存证币充值"))
        // For a sub-account the balance opens its records instead of the recharge screen.
        list.laidOut().find { it.id == R.id.investContainer }!!.performClick()
        val intent = started(main)!!
        assertEquals(ConsumeRecordActivity::class.java.name, intent.component!!.className)
        val records = Robolectric.buildActivity(ConsumeRecordActivity::class.java, intent).setup().get()
        val rows = records.findViewById<RefreshLoadMoreView>(R.id.rvList)
        fun names() = rows.adapter.data.map { (it as ConsumeRecordListItem.VO).consumeItem.name }
        // The first page holds 20 records, C21 down to C2.
        assertTrue(idleUntil { names().size == 20 })
        rows.autoLoadMore()
        assertTrue(idleUntil { names().size == 21 })
        assertEquals("记录1", names().last())
        // Loading more brings the oldest record last, and the request asked for records after C2,
        // the last id of the first page.
        assertEquals("C2", requests("/v2/consume/log").last().requestUrl!!.queryParameter("lastId"))
    }

    @Test
    fun everyRequestCarriesTheStoresTokenAndRole() {
        signIn("team01-zhang")
        openProfile("张示例")
        val token = SpfDelight.INSTANCE.state.login.token
        // Only paths starting with /v are API calls; images and files served by the server are
        // left out.
        val api = backend.received.filter { it.path!!.startsWith("/v") }
        // At least one user request must be present, so the loop below cannot pass on an empty
        // list.
        assertTrue(api.any { it.path!!.startsWith("/v2/user") })
        api.forEach {
            // Each call carries the session token stored at sign-in and the sub-account role.
            assertEquals(it.path, token, it.getHeader("x-access-token"))
            assertEquals(it.path, "SUB_USER", it.getHeader("x-access-role"))
        }
    }
}
