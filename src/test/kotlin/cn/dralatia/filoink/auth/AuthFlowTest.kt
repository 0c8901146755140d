/*
 * Runs real-name authentication, for a person and for a company, through the real screens against
 * a BackendServer started for each test. setUp finishes activities left in QuActivityManager, adds
 * a user with a live session and grants camera and storage permissions. Screens are chained by
 * open(), which builds the next started activity and records its controller so tearDown can
 * destroy it. The WebView never runs the face-check page; instead the test fetches that URL with
 * OkHttp so the backend records a result. Progress is read from the stored user's realName (rn),
 * and some tests reach a company state through AuthApi calls instead of the screens.
 */
package cn.dralatia.filoink.auth

import android.Manifest
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import cn.dralatia.android.qurouter.QuActivityManager
import cn.dralatia.android.qurouter.Router
import cn.dralatia.filoink.AppTestSupport.idleUntil
import cn.dralatia.filoink.AppTestSupport.rxErrors
import cn.dralatia.filoink.AppTestSupport.showingDialog
import cn.dralatia.filoink.AppTestSupport.startBackend
import cn.dralatia.filoink.BaseApp
import cn.dralatia.filoink.R
import cn.dralatia.filoink.account_module.AuthInfoInterceptor
import cn.dralatia.filoink.account_module.auth.authResult.AuthResultActivity
import cn.dralatia.filoink.account_module.auth.authResult.orgAuthFail.OrgAuthFailActivity
import cn.dralatia.filoink.account_module.auth.bankNamePicker.BankPickerActivity
import cn.dralatia.filoink.account_module.auth.company.submit.SubmitCompanyInfoActivity
import cn.dralatia.filoink.account_module.auth.company.verify.OrgVerifyAmountActivity
import cn.dralatia.filoink.account_module.auth.complete.AuthCompleteActivity
import cn.dralatia.filoink.account_module.auth.component.Input
import cn.dralatia.filoink.account_module.auth.faceDetect.FaceAuthResultActivity
import cn.dralatia.filoink.account_module.auth.faceDetect.FaceDetectActivity
import cn.dralatia.filoink.account_module.auth.personal.SubmitPersonalInfoActivity
import cn.dralatia.filoink.account_module.auth.selectLocation.LegalNationalityActivity
import cn.dralatia.filoink.account_module.auth.startAuth.StartAuthActivity
import cn.dralatia.filoink.baselib.dto.auth.AuthVerifyReq
import cn.dralatia.filoink.baselib.http.service.AuthApi
import cn.dralatia.filoink.baselib.spf.SpfDelight
import cn.dralatia.filoink.baselib.spf.action.OnLogin
import cn.dralatia.filoink.baselib.spf.action.OnRole
import cn.dralatia.filoink.net.QuClient
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer
import stubs.server.Store
import stubs.server.User

/** Real-name authentication (person and company) through the real screens, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class AuthFlowTest {

    /**
     * Recreated for every test; its store holds `user` and the auth state.
     */
    private lateinit var backend: BackendServer
    private lateinit var user: User
    /**
     * A getter, so each read returns the store's current auth state.
     */
    private val rn get() = user.realName

    @Before
    fun setUp() {
        // The activity manager keeps activities across tests, so leftovers are finished before the
        // next test starts.
        QuActivityManager.INSTANCE.finishAllActivity()
        backend = startBackend()
        user = synchronized(backend.store) {
            User(backend.store.nextId("U"), "13900000091", Store.sha256("abc123"), "用户", "1", 10).also { backend.store.users[it.id] = it }
        }
        SpfDelight.INSTANCE.dispatch(OnRole(""))
        SpfDelight.INSTANCE.dispatch(OnLogin(synchronized(backend.store) { backend.store.newSession(user) }))
        // Granted in advance, so the face screen finds the permissions already held.
        shadowOf(ApplicationProvider.getApplicationContext<BaseApp>()).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /** Screens opened by [open]: destroyed after each test, so the face screen's polling ends with it. */
    private val opened = mutableListOf<org.robolectric.android.controller.ActivityController<out Activity>>()

    @After
    fun tearDown() {
        // Each controller is torn down on its own; runCatching lets the rest finish when one
        // throws.
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        // Removes the TestScheduler installed as the computation scheduler in the reset test.
        RxJavaPlugins.reset()
        backend.stop()
    }

    /**
     * Preorder list of a view and all its descendants.
     */
    private fun View.all(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    /** Every view of the screen, lists laid out in full. */
    private fun Activity.views(): List<View> {
        val root = window.decorView
        // A 6000 px-high layout lets RecyclerViews bind more rows than a phone-sized screen would,
        // so texts in long lists can be found.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 6000)
        return root.all()
    }

    private fun Activity.texts() = views().mapNotNull { (it as? TextView)?.text?.toString() }

    /**
     * first() throws when no TextView shows exactly this text.
     */
    private fun Activity.textView(text: String) = views().first { it is TextView && it.text.toString() == text }

    /** Clicks the list row that shows [text]. */
    private fun Activity.clickRow(text: String) =
        generateSequence(textView(text)) { it.parent as? View }.first { it.parent is RecyclerView }.performClick()

    /** Types into the form row titled [title]. */
    private fun Activity.fill(title: String, value: String) =
        generateSequence(textView(title)) { it.parent as? View }.filterIsInstance<Input>().first().getEditText().setText(value)

    private fun Activity.next() = findViewById<View>(R.id.app_bar).findViewById<View>(R.id.fl_app_bar_submit)

    /** The screen [from] starts next, built and shown. */
    private fun <T : Activity> open(from: Activity, cls: Class<T>): T {
        // The wait only peeks; the intent is then consumed, its target checked, and the screen set
        // up and recorded for teardown.
        assertTrue(idleUntil { shadowOf(from).peekNextStartedActivity() != null })
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component?.className)
        return Robolectric.buildActivity(cls, intent).setup().also { opened += it }.get()
    }

    /** The WebView's part: it loads the face check page, which checks the person and ends on the app's link. */
    private fun openFacePage(url: String) =
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { assertEquals(200, it.code()) }

    /** C1 to C3: chooses the type, submits name and ID number, and the face screen loads the page. */
    private fun faceCheck(start: StartAuthActivity, card: Int, name: String, idNumber: String): FaceDetectActivity {
        // The face-check page URL must reach both the intent extra and the WebView before the test
        // opens it.
        assertTrue(start.texts().containsAll(listOf("个人认证", "企业认证")))
        start.findViewById<View>(card).performClick()
        val submit = open(start, SubmitPersonalInfoActivity::class.java)
        // The company path asks for the agent's ID number, so the label differs by card.
        assertTrue(submit.texts().contains(if (card == R.id.card_personal) "身份证号码" else "经办人身份证号"))
        submit.findViewById<Input>(R.id.name).getEditText().setText(name)
        submit.findViewById<Input>(R.id.idcard_num).getEditText().setText(idNumber)
        // The wait lets the submit button enable after typing.
        idleUntil(500) { false }
        submit.next().performClick()
        val face = open(submit, FaceDetectActivity::class.java)
        val url = face.intent.getStringExtra(FaceDetectActivity.ARG_AUTH_URL)!!
        assertEquals(url, shadowOf(face.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        openFacePage(url)
        return face
    }

    private val api get() = QuClient.INSTANCE.provideApi(AuthApi::class.java)

    /** A company whose agent passed the face check and whose form was sent, through the app's own API calls. */
    private fun companyPaying() {
        // The agent's face check and the company form reach the backend through AuthApi directly,
        // without any screen.
        openFacePage(api.verifyPerson(AuthVerifyReq("chq_android://auth/faceDetect", "110101199003071233", "王经办", 2)).blockingFirst().data.authUrl)
        api.verifyOrg(hashMapOf("orgName" to "示例科技有限公司", "orgNumber" to "91440101MA5XXXXX1A", "cardNo" to "6222000011112222",
            "orgLegalName" to "李法人", "orgLegalNationality" to 1, "bankName" to "招商银行",
            "subbranchName" to "招商银行股份有限公司广州示例支行", "cnapsCode" to "308581000094")).blockingFirst()
    }

    /**
     * Amount in cents as at least two digits: 0.07 becomes "07", 0.35 becomes "35" and 0.00
     * becomes "00".
     */
    private fun digits(amount: java.math.BigDecimal) = amount.movePointRight(2).toInt().toString().padStart(2, '0')

    @Test
    fun personPassesTheFaceCheckAndSeesTheResult() {
        val start = Robolectric.buildActivity(StartAuthActivity::class.java).setup().get()
        // The ID number here differs from the failing test's only in its last digit, and that
        // test's face check fails.
        val face = faceCheck(start, R.id.card_personal, "张三", "110101199003071233")

        val result = open(face, AuthResultActivity::class.java)
        assertTrue(idleUntil { result.texts().contains("张三") })
        assertTrue(result.texts().containsAll(listOf("个人认证信息审核成功", "110101199003071233")))
        assertTrue(face.isFinishing)
        assertEquals(1, rn.type)
        assertEquals(1, rn.personStatus)
    }

    @Test
    fun failedFaceCheckLeadsBackToTheTypeChoice() {
        val start = Robolectric.buildActivity(StartAuthActivity::class.java).setup().get()
        val face = faceCheck(start, R.id.card_personal, "张三", "110101199003071234")

        // A failed face check opens this screen and sets personStatus to 2. nextBtn closes only
        // this screen and leaves the type choice open.
        val failed = open(face, FaceAuthResultActivity::class.java)
        assertEquals(2, rn.personStatus)
        assertTrue(failed.texts().containsAll(listOf("个人认证", "人脸识别未通过")))
        failed.findViewById<View>(R.id.nextBtn).performClick()
        assertTrue(failed.isFinishing)
        assertFalse(start.isFinishing)
    }

    @Test
    fun companyFormPicksBankAndNationalityAndStartsTheDeposit() {
        val start = Robolectric.buildActivity(StartAuthActivity::class.java).setup().get()
        val face = faceCheck(start, R.id.card_company, "王经办", "110101199003071233")
        val form = open(face, SubmitCompanyInfoActivity::class.java)
        // The agent passed the face check, so the company's status is 1 and the form opens.
        assertEquals(1, rn.orgStatus)
        assertTrue(idleUntil { form.texts().contains("企业名称") })
        form.fill("企业名称", "示例科技有限公司")
        form.fill("企业证件号", "91440101MA5XXXXX1A")
        form.fill("企业开户行账号/卡号", "6222000011112222")
        form.fill("法定代表人名称", "李法人")

        form.clickRow("企业开户行")
        // The picker is built from the request's intent. Its result intent is then handed back
        // with receiveResult, because separately built activities do not exchange results.
        val bankRequest = shadowOf(form).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(BankPickerActivity::class.java, bankRequest.intent).setup().get()
        // Two space-separated words narrow the bank search.
        picker.findViewById<Input>(R.id.search).getEditText().setText("招商 广州")
        assertTrue(idleUntil { picker.texts().contains("招商银行股份有限公司广州示例支行") })
        picker.clickRow("招商银行股份有限公司广州示例支行")
        shadowOf(form).receiveResult(bankRequest.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)

        form.clickRow("法人所在国籍/地区")
        val areaRequest = shadowOf(form).nextStartedActivityForResult
        val area = Robolectric.buildActivity(LegalNationalityActivity::class.java, areaRequest.intent).setup().get()
        area.clickRow("中国香港/澳门")
        shadowOf(form).receiveResult(areaRequest.intent, Activity.RESULT_OK, shadowOf(area).resultIntent)
        // Next enables only once both pickers have filled their rows and all the fields are set.
        assertTrue(idleUntil { form.texts().containsAll(listOf("招商银行股份有限公司广州示例支行", "中国香港/澳门")) && form.next().isEnabled })

        // Clears queued starts, so open() sees only the screen started by this submit.
        shadowOf(form).clearNextStartedActivities()
        // The stored auth state is refreshed after the submit; that request fails here.
        val errors = rxErrors()
        // The /v2/auth/info count before the click lets the wait see the refresh that follows the
        // submit. That refresh fails, and no error may land in the list rxErrors returns.
        val infoAsked = backend.received.count { it.path == "/v2/auth/info" }
        backend.failing += "v2/auth/info"
        form.next().performClick()
        open(form, OrgVerifyAmountActivity::class.java)
        assertTrue(idleUntil { backend.received.count { it.path == "/v2/auth/info" } > infoAsked })
        idleUntil(500) { false }
        assertEquals(emptyList<Throwable>(), errors)
        assertEquals(2, rn.orgStatus)
        assertEquals("示例科技有限公司", rn.org!!.get("orgName").asString)
        assertEquals("308581000094", rn.org!!.get("cnapsCode").asString)
        // The nationality row chosen above is stored as 2, while companyPaying sends 1.
        assertEquals(2, rn.org!!.get("orgLegalNationality").asInt)
        assertTrue(rn.pendingAmount != null)
    }

    @Test
    fun aBankSearchAnswerForTextNoLongerTypedIsDropped() {
        val picker = Robolectric.buildActivity(BankPickerActivity::class.java).setup().get()
        val search = picker.findViewById<Input>(R.id.search).getEditText()
        search.setText("招商 广州")
        search.setText("")
        assertTrue(idleUntil { backend.received.any { it.path!!.startsWith("/v2/auth/bank") } })
        idleUntil(1000) { false }
        assertFalse(picker.texts().contains("招商银行股份有限公司广州示例支行"))
    }

    @Test
    fun resetDrawsANewDepositAndTheRightAmountVerifiesTheCompany() {
        companyPaying()
        // Installed after companyPaying, so only the verify screen's timers use the test clock;
        // the countdown moves only through advanceTimeBy.
        val clock = TestScheduler()   // the 60 s countdown before a new deposit may be asked for
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val verify = Robolectric.buildActivity(OrgVerifyAmountActivity::class.java).setup().get()
        assertTrue(idleUntil { verify.texts().contains("6222000011112222") })
        // The screen shows two transfers left; after a reset it shows one, and the store agrees.
        assertTrue(verify.texts().contains("2次"))
        val reset = verify.findViewById<View>(R.id.resetAmountBtn)
        assertFalse(reset.isShown)
        clock.advanceTimeBy(60, TimeUnit.SECONDS)
        assertTrue(idleUntil { reset.isShown })
        reset.performClick()
        assertTrue(idleUntil { verify.texts().contains("1次") })
        assertEquals(1, rn.transfersLeft)

        // The stored pending deposit, typed in cents, is the right amount.
        verify.findViewById<EditText>(R.id.numberInput).setText(digits(rn.pendingAmount!!))
        verify.next().performClick()
        val result = open(verify, AuthResultActivity::class.java)
        assertTrue(idleUntil { result.texts().contains("示例科技有限公司") })
        assertTrue(result.texts().containsAll(listOf("企业认证信息审核成功", "王经办")))
        assertEquals(3, rn.orgStatus)
    }

    @Test
    fun aWrongAmountIsRejectedWith13003AndExitConfirms() {
        companyPaying()
        val right = rn.pendingAmount!!
        val verify = Robolectric.buildActivity(OrgVerifyAmountActivity::class.java).setup().get()
        assertTrue(idleUntil { verify.texts().contains("6222000011112222") })
        // This adds one cent and keeps only the fractional part, so the amount always differs. For
        // example, 0.35 becomes "36" and 0.99 becomes 1.00, then 0.00, giving "00".
        verify.findViewById<EditText>(R.id.numberInput).setText(digits(right.add(java.math.BigDecimal("0.01")).remainder(java.math.BigDecimal.ONE)))
        verify.next().performClick()

        val fail = open(verify, OrgAuthFailActivity::class.java)
        assertTrue(idleUntil { fail.texts().contains("失败原因：对公账户打款金额验证失败") })
        // A wrong amount sets orgStatus to -1. Leaving with back and confirming the dialog sets it
        // to 1 again.
        assertEquals(-1, rn.orgStatus)
        fail.findViewById<View>(R.id.app_bar).findViewById<View>(R.id.fl_app_bar_back).performClick()
        assertTrue(idleUntil { showingDialog() != null })
        showingDialog()!!.findViewById<View>(R.id.btn_positive).performClick()
        assertTrue(idleUntil { fail.isFinishing })
        assertEquals(1, rn.orgStatus)
    }

    @Test
    fun rejectedCompanyGoesBackAStepToItsFilledForm() {
        companyPaying()
        // An amount of 0.0 is sent directly to get the company rejected.
        api.verifyAmount(cn.dralatia.filoink.baselib.dto.auth.VerifyAmountBody(0.0)).blockingFirst()
        val fail = Robolectric.buildActivity(OrgAuthFailActivity::class.java).setup().get()
        assertTrue(idleUntil { fail.texts().contains("返回上一步") })
        fail.textView("返回上一步").performClick()

        val form = open(fail, SubmitCompanyInfoActivity::class.java)
        // The reopened form comes back filled with the values companyPaying sent.
        assertTrue(idleUntil { form.views().any { it is EditText && it.text.toString() == "示例科技有限公司" } })
        assertTrue(form.texts().contains("招商银行股份有限公司广州示例支行"))
        assertEquals(1, rn.orgStatus)
    }

    @Test
    fun aDepositStillOnItsWayShowsSubmittedUnderReview() {
        // The deposit's delay policy is set before companyPaying, so the deposit is still pending
        // when the result route runs.
        backend.store.policy.addProperty("orgTransferDelayMinutes", 60)
        companyPaying()
        val start = Robolectric.buildActivity(StartAuthActivity::class.java).setup().get()
        // as the profile's "实名认证" option opens it
        Router.getInstance().build("account/authResult").addInterceptor(AuthInfoInterceptor()).go(start)

        val complete = open(start, AuthCompleteActivity::class.java)
        assertTrue(complete.texts().containsAll(listOf("认证信息提交成功", "审核时间大致需要3个工作日，请耐心等待")))
        complete.findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(complete.isFinishing)
    }

    @Test
    fun emptyFieldsKeepNextDisabled() {
        // The screen is built directly with auth_type 1.
        val submit = Robolectric.buildActivity(SubmitPersonalInfoActivity::class.java,
            android.content.Intent(ApplicationProvider.getApplicationContext(), SubmitPersonalInfoActivity::class.java).putExtra("auth_type", 1)).setup().get()
        submit.findViewById<Input>(R.id.name).getEditText().setText("张三")
        idleUntil(500) { false }
        // Next enables only when both name and ID number are filled, and it disables again when
        // either is cleared.
        assertFalse(submit.next().isEnabled)
        submit.findViewById<Input>(R.id.idcard_num).getEditText().setText("110101199003071233")
        idleUntil(500) { false }
        assertTrue(submit.next().isEnabled)
        submit.findViewById<Input>(R.id.name).getEditText().setText("")
        idleUntil(500) { false }
        assertFalse(submit.next().isEnabled)

        val form = Robolectric.buildActivity(SubmitCompanyInfoActivity::class.java).setup().get()
        assertTrue(idleUntil { form.texts().contains("企业名称") })
        form.fill("企业名称", "示例科技有限公司")
        idleUntil(500) { false }
        // One filled field keeps Next disabled, and rn.org stays null because no company form was
        // sent.
        assertFalse(form.next().isEnabled)
        assertEquals(null, rn.org)
    }
}
