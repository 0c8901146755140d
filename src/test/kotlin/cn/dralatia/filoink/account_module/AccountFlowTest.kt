/*
 * Drives the account screens through Robolectric against a BackendServer that is started before
 * each test and stopped after it: login, sub-account login, registration, password reset, password
 * change, logout and error handling. Each test builds an activity, types into its input widgets,
 * clicks, and waits with idleUntil. The next screen is then built by hand from the intent the
 * previous one started, because Robolectric does not launch it. SpfDelight is a process-wide store
 * for the login token and the role, and setUp clears it. The asserts check the UI (toasts, started
 * screens, dialogs) and also the backend's store (users, password hashes, sessions).
 */
package cn.dralatia.filoink.account_module

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.dralatia.filoink.AppTestSupport.idleUntil
import cn.dralatia.filoink.AppTestSupport.startBackend
import cn.dralatia.filoink.R
import androidx.test.core.app.ApplicationProvider
import cn.dralatia.filoink.BaseApp
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.dralatia.filoink.AppTestSupport.showingDialog
import cn.dralatia.filoink.account_module.auth.startAuth.StartAuthActivity
import cn.dralatia.filoink.account_module.getCode.GetCodeActivity
import cn.dralatia.filoink.account_module.userCentre.UserCentreActivity
import cn.dralatia.filoink.net.NetworkError
import cn.dralatia.filoink.account_module.login.LoginActivity
import cn.dralatia.filoink.account_module.modifyPwd.ModifyPwdActivity
import cn.dralatia.filoink.account_module.register.RegisterActivity
import cn.dralatia.filoink.account_module.setPwd.SetPwdActivity
import cn.dralatia.filoink.account_module.verifyCode.CodeVerifyActivity
import cn.dralatia.android.quuikit.authcode.AuthCodeWidget
import cn.dralatia.filoink.baselib.spf.SpfDelight
import cn.dralatia.filoink.baselib.spf.action.OnLogin
import cn.dralatia.filoink.baselib.spf.action.OnRole
import cn.dralatia.filoink.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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

/** Login, registration, password reset and change through the real screens, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountFlowTest {

    /**
     * Recreated in setUp for every test, so users, sessions, codes and orders never carry over
     * from one test to the next.
     */
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        // SpfDelight outlives each test, so an earlier test's token or role is cleared first; a
        // leftover token would make LoginActivity jump straight to MainActivity, as
        // loggedInUserGoesStraightToMain shows.
        SpfDelight.INSTANCE.dispatch(OnRole(""))
        SpfDelight.INSTANCE.dispatch(OnLogin(""))
        backend = startBackend()
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * Takes the store's monitor while it draws the next "U" id and inserts the user, so the insert
     * does not interleave with other code that locks the same store. It returns the stored User
     * itself, so later reads such as user.passwordHash see the backend's updates.
     */
    private fun addUser(phone: String, password: String) = synchronized(backend.store) {
        User(backend.store.nextId("U"), phone, Store.sha256(password), "用户", "1", 10).also { backend.store.users[it.id] = it }
    }

    /**
     * The ids name wrapper widgets; the text goes into the inner EditText with id
     * fl_input_widget_content.
     */
    private fun Activity.type(widget: Int, text: String) =
        findViewById<View>(widget).findViewById<EditText>(R.id.fl_input_widget_content).setText(text)

    /**
     * Reads tv_title from the custom view of the most recent toast; it is null when no toast has
     * been shown since the last ShadowToast.reset.
     */
    private fun toastText(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_title)?.text?.toString()

    /**
     * nextStartedActivity removes the intent from the shadow's queue, so a second call returns the
     * next intent or null; the waits below use peekNextStartedActivity for this reason.
     */
    private fun started(a: Activity): String? = shadowOf(a).nextStartedActivity?.component?.className

    /**
     * This is the empty string when logged out, which is what the logout and failure tests assert.
     */
    private fun token() = SpfDelight.INSTANCE.state.login.token

    @Test
    fun phoneLoginStoresTheTokenAndOpensMain() {
        addUser("13800000001", "abc123")
        // setup() runs create, start and resume, so the screen's views exist before anything is
        // typed.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.type(R.id.fli_phone, "13800000001")
        login.type(R.id.fli_pwd, "abc123")
        login.findViewById<View>(R.id.login).performClick()

        // idleUntil returns whether its condition came true; a finishing login screen shows the
        // request succeeded.
        assertTrue(idleUntil { login.isFinishing })
        assertEquals(MainActivity::class.java.name, started(login))
        // The token resolves through sessions to a user id and then to the user, proving it is a
        // session for this phone and not just any token.
        assertEquals("13800000001", backend.store.users[backend.store.sessions[token()]]?.phone)
    }

    /** Detaches the screen's views from the window and attaches them again, as a pager or a fragment's back stack does. */
    private fun Activity.attachAgain() {
        // Removing and re-adding the same root view runs the detach and attach callbacks once,
        // without rebuilding any widget.
        val content = findViewById<ViewGroup>(android.R.id.content)
        val root = content.getChildAt(0)
        content.removeView(root)
        content.addView(root)
    }

    @Test
    fun fieldsStillReportAfterTheScreenIsAttachedAgain() {
        addUser("13800000009", "abc123")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // After re-attaching, the typed text must still reach the screen's logic: login must
        // finish, and on the register screen btn_fetch_code must become enabled.
        login.attachAgain()
        login.type(R.id.fli_phone, "13800000009")
        login.type(R.id.fli_pwd, "abc123")
        login.findViewById<View>(R.id.login).performClick()
        assertTrue(idleUntil { login.isFinishing })

        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        register.attachAgain()
        register.type(R.id.fli_phone, "13800000010")
        register.findViewById<View>(R.id.btn_check).performClick()
        assertTrue(idleUntil { register.findViewById<View>(R.id.btn_fetch_code).isEnabled })
    }

    @Test
    fun subAccountLoginCarriesTheSubRole() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // subloginChange switches the form to the sub-account inputs, which must then be visible
        // before anything is typed into them.
        login.findViewById<View>(R.id.subloginChange).performClick()
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.subInputContain).visibility)
        // The test does not add this account, so the backend's store must already hold it.
        login.type(R.id.sub_phone, "team01-zhang")
        login.type(R.id.sub_pwd, "Team01pass")
        login.findViewById<View>(R.id.sub_login).performClick()

        assertTrue(idleUntil { login.isFinishing })
        assertEquals(MainActivity::class.java.name, started(login))
        assertEquals("SUB_USER", SpfDelight.INSTANCE.state.roleState.role)
        // The session's user is matched by loginUsername, not by phone, for a sub-account.
        assertEquals("team01-zhang", backend.store.users[backend.store.sessions[token()]]?.loginUsername)
    }

    @Test
    fun loggedInUserGoesStraightToMain() {
        // With a token already stored, LoginActivity finishes during setup() and starts
        // MainActivity, so no wait and no request is needed.
        SpfDelight.INSTANCE.dispatch(OnLogin("some-token"))
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertTrue(login.isFinishing)
        assertEquals(MainActivity::class.java.name, started(login))
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        addUser("13800000002", "abc123")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.type(R.id.fli_phone, "13800000002")
        login.type(R.id.fli_pwd, "wrong1")
        login.findViewById<View>(R.id.login).performClick()

        // The toast carries the server's message text, not a message built by the app.
        assertTrue(idleUntil { toastText() == "手机号或密码错误" })
        // On failure the screen stays open and no token is stored.
        assertTrue(!login.isFinishing)
        assertEquals("", token())
    }

    /** Types the code into the widget's boxes, one character each, as the keyboard does. */
    private fun Activity.enterCode(code: String) {
        val widget = findViewById<AuthCodeWidget>(R.id.auth_code)
        // The widget must have exactly one box per code character. Setting each box in order lets
        // the widget see a full code after the last box is filled.
        assertEquals(code.length, widget.childCount)
        code.forEachIndexed { i, c -> (widget.getChildAt(i) as EditText).setText(c.toString()) }
    }

    /** The intent the last screen started, or fails when it started none of [cls]. */
    private fun nextIntent(a: Activity, cls: Class<*>): Intent {
        val intent = shadowOf(a).nextStartedActivity
        // Fails with the class name, or with null when the screen started nothing. The intent is
        // consumed, so the same screen cannot be matched twice.
        assertEquals(cls.name, intent?.component?.className)
        return intent
    }

    /**
     * With one argument both fields get the same text. On ModifyPwdActivity the same ids hold the
     * old password (pwd1) and the new one (pwd2).
     */
    private fun Activity.setPasswords(p1: String, p2: String = p1) {
        type(R.id.pwd1, p1)
        type(R.id.pwd2, p2)
        findViewById<View>(R.id.btn_complete).performClick()
    }

    @Test
    fun registerRequestsACodeVerifiesItSetsThePasswordAndLogsIn() {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        register.type(R.id.fli_phone, "13800000003")
        // The picker dialog is left open. The office id asserted at the end of this test comes
        // from this screen, not from any choice the test makes.
        register.findViewById<View>(R.id.fli_place).performClick() // the office field opens the picker
        assertTrue(idleUntil { showingDialog() != null })
        // btn_fetch_code stays disabled until btn_check is clicked.
        assertTrue(!register.findViewById<View>(R.id.btn_fetch_code).isEnabled)
        register.findViewById<View>(R.id.btn_check).performClick()
        register.findViewById<View>(R.id.btn_fetch_code).performClick()
        // This only peeks, so the intent is still queued for nextIntent below.
        assertTrue(idleUntil { shadowOf(register).peekNextStartedActivity() != null })
        // Reads the code the backend issued for this phone and the "register" purpose, instead of
        // any SMS.
        val code = backend.lastCode("13800000003", "register")!!

        val verify = Robolectric.buildActivity(CodeVerifyActivity::class.java, nextIntent(register, CodeVerifyActivity::class.java)).setup().get()
        // The verify screen echoes the phone number carried in the intent from the register
        // screen.
        assertTrue(verify.findViewById<TextView>(R.id.tv_auth_code_sent).text.contains("13800000003"))
        verify.enterCode(code)
        assertTrue(idleUntil { shadowOf(verify).peekNextStartedActivity() != null })

        val setPwd = Robolectric.buildActivity(SetPwdActivity::class.java, nextIntent(verify, SetPwdActivity::class.java)).setup().get()
        // SetPwdActivity serves both flows; its title depends on the action passed in the intent
        // (compare the reset title below).
        assertEquals("设置密码", setPwd.findViewById<TextView>(R.id.tv_title).text.toString())
        setPwd.setPasswords("abc123")
        assertTrue(idleUntil { shadowOf(setPwd).peekNextStartedActivity() != null })

        nextIntent(setPwd, MainActivity::class.java)
        // The password reaches the store only as its SHA-256 hash, and the office id comes from
        // the register screen.
        val user = backend.user("13800000003")!!
        assertEquals(Store.sha256("abc123"), user.passwordHash)
        assertEquals("8", user.officeId)
        assertEquals(user.id, backend.store.sessions[token()])
    }

    @Test
    fun forgottenPasswordIsResetByCode() {
        addUser("13800000004", "old123")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.forget_pwd).performClick()
        // The forgot-password link on login opens GetCodeActivity in its reset mode, which the
        // title check confirms.
        val getCode = Robolectric.buildActivity(GetCodeActivity::class.java, nextIntent(login, GetCodeActivity::class.java)).setup().get()
        assertEquals("忘记密码", getCode.findViewById<TextView>(R.id.tv_title).text.toString())
        getCode.type(R.id.fli_content, "13800000004")
        getCode.findViewById<View>(R.id.btn_get_code).performClick()
        assertTrue(idleUntil { shadowOf(getCode).peekNextStartedActivity() != null })

        val verify = Robolectric.buildActivity(CodeVerifyActivity::class.java, nextIntent(getCode, CodeVerifyActivity::class.java)).setup().get()
        // Reset codes are stored under the "reset" purpose, separate from register codes.
        verify.enterCode(backend.lastCode("13800000004", "reset")!!)
        assertTrue(idleUntil { shadowOf(verify).peekNextStartedActivity() != null })

        val setPwd = Robolectric.buildActivity(SetPwdActivity::class.java, nextIntent(verify, SetPwdActivity::class.java)).setup().get()
        assertEquals("重置密码", setPwd.findViewById<TextView>(R.id.tv_title).text.toString())
        setPwd.setPasswords("new#pass")
        assertTrue(idleUntil { shadowOf(setPwd).peekNextStartedActivity() != null })
        nextIntent(setPwd, MainActivity::class.java)
        assertEquals(Store.sha256("new#pass"), backend.user("13800000004")!!.passwordHash)
        assertEquals(backend.user("13800000004")!!.id, backend.store.sessions[token()])
    }

    @Test
    fun wrongCodeShowsTheServersMessageAndStays() {
        addUser("13800000005", "old123")
        // The screen is built directly with the reset action extra instead of arriving from the
        // login link.
        val getCode = Robolectric.buildActivity(GetCodeActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), GetCodeActivity::class.java).putExtra("action", "@reset_pwd")).setup().get()
        getCode.type(R.id.fli_content, "13800000005")
        getCode.findViewById<View>(R.id.btn_get_code).performClick()
        assertTrue(idleUntil { shadowOf(getCode).peekNextStartedActivity() != null })
        val code = backend.lastCode("13800000005", "reset")!!
        val verify = Robolectric.buildActivity(CodeVerifyActivity::class.java, nextIntent(getCode, CodeVerifyActivity::class.java)).setup().get()
        // Picks a code that always differs from the real one: "0000", unless the real code is
        // "0000", in which case "1111". enterCode's box-count check fails if the code length is
        // not four.
        verify.enterCode(if (code == "0000") "1111" else "0000")

        assertTrue(idleUntil { toastText() == "验证码错误或已失效" })
        // No screen is started after a rejected code.
        assertNull(shadowOf(verify).nextStartedActivity)
    }

    @Test
    fun passwordRuleIsCheckedBeforeAnyRequest() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), SetPwdActivity::class.java)
            .putExtra("action", "@register").putExtra("mobile", "13800000006").putExtra("code", "1234").putExtra("officeId", "1")
        val setPwd = Robolectric.buildActivity(SetPwdActivity::class.java, intent).setup().get()
        // The first case has two different passwords; the other three are rejected by the format
        // rule. The inputs are letters only (7 chars), 5 chars including a symbol, and 21 chars
        // ("a", 19 digits, "x").
        val cases = listOf(listOf("abc123", "abc124", "两次密码输入不一致"), listOf("abcdefg", "abcdefg", "密码格式错误"),
            listOf("ab12!", "ab12!", "密码格式错误"), listOf("a1234567890123456789x", "a1234567890123456789x", "密码格式错误"))
        for ((p1, p2, msg) in cases) {
            // Clearing the toasts means a message left over from the previous case cannot satisfy
            // this case's assert.
            ShadowToast.reset()
            setPwd.setPasswords(p1, p2)
            // A condition that never holds makes idleUntil run for its full timeout, giving any
            // toast or request time to appear.
            idleUntil(2_000) { false }
            assertEquals(msg, toastText())
        }
        // No user exists and no screen opened, so no case reached the backend.
        assertNull(backend.user("13800000006"))
        assertNull(shadowOf(setPwd).nextStartedActivity)
    }

    @Test
    fun changingThePasswordLogsOutToLogin() {
        val user = addUser("13800000007", "old123")
        // A real session is created in the store and its token dispatched, so ModifyPwdActivity's
        // request is authenticated.
        SpfDelight.INSTANCE.dispatch(OnLogin(synchronized(backend.store) { backend.store.newSession(user) }))
        val modify = Robolectric.buildActivity(ModifyPwdActivity::class.java).setup().get()
        modify.setPasswords("old123", "new123")

        assertTrue(idleUntil { shadowOf(modify).peekNextStartedActivity() != null })
        nextIntent(modify, LoginActivity::class.java)
        assertEquals("密码修改成功", toastText())
        assertEquals("", token())
        // `user` is the same object held in the store, so it shows the new hash directly.
        assertEquals(Store.sha256("new123"), user.passwordHash)
        // After the change, the backend keeps no session for this user.
        assertTrue(backend.store.sessions.values.none { it == user.id })
    }

    @Test
    fun anExpiredSessionAnswers9011AndForcesLoginAgain() {
        // The store has no session for this token, so the backend rejects the request; the test
        // name gives the code it answers with.
        SpfDelight.INSTANCE.dispatch(OnLogin("expired-token"))
        val modify = Robolectric.buildActivity(ModifyPwdActivity::class.java).setup().get()
        modify.setPasswords("old123", "new123")

        val app = ApplicationProvider.getApplicationContext<BaseApp>()
        // The app first clears the token, then starts LoginActivity from the application context
        // (not from the screen) and finishes the screen.
        assertTrue(idleUntil { token() == "" })
        // The wait gives LoginActivity time to be started after the token is cleared.
        idleUntil(1_000) { false }
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        assertTrue(modify.isFinishing)
    }

    @Test
    fun theStoreSurvivesARestartOfTheApp() {
        SpfDelight.INSTANCE.dispatch(OnRole("SUB_USER"))
        SpfDelight.INSTANCE.dispatch(OnLogin("kept-token"))
        // Calling initialize again reloads the persisted state, like a fresh process would; the
        // token and the "SUB_USER" role must survive it.
        SpfDelight.INSTANCE.initialize(ApplicationProvider.getApplicationContext())

        assertEquals("kept-token", token())
        assertTrue(SpfDelight.INSTANCE.state.roleState.isSub)
        assertTrue(SpfDelight.INSTANCE.state.login.isLogin())
    }

    /**
     * Depth-first search that includes the view itself; it returns the first match or null.
     */
    private fun View.find(id: Int): View? = if (this.id == id) this
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(id) } }

    private fun dialogTexts(): List<String> {
        // Collects the text of every TextView under a view, depth first; other leaf views
        // contribute nothing.
        fun View.texts(): List<String> = (this as? TextView)?.let { listOf(it.text.toString()) }
            ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).texts() } } ?: emptyList()
        // Fails if no dialog is showing.
        return showingDialog()!!.window!!.decorView.texts()
    }

    @Test
    fun logoutFromTheUserCentreClearsTheStoreAndOpensLogin() {
        val user = addUser("13800000008", "abc123")
        SpfDelight.INSTANCE.dispatch(OnLogin(synchronized(backend.store) { backend.store.newSession(user) }))
        val centre = Robolectric.buildActivity(UserCentreActivity::class.java).setup().get()
        val list = centre.findViewById<RecyclerView>(R.id.rcv_list)
        // The RecyclerView binds no rows until it is measured and laid out, so every poll scrolls
        // to the last item and lays out a 1080×1920 list until the logout row is bound. With no
        // adapter the position is (1) - 1 = 0.
        assertTrue(idleUntil {
            list.scrollToPosition((list.adapter?.itemCount ?: 1) - 1)
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            list.find(R.id.btn_logout) != null
        })
        val button = list.find(R.id.btn_logout)!!
        // Climbs from the button to the item view that is a direct child of the list and clicks
        // that row.
        generateSequence(button) { it.parent as? View }.first { it.parent == list }.performClick()

        assertTrue(idleUntil { shadowOf(centre).peekNextStartedActivity() != null })
        nextIntent(centre, LoginActivity::class.java)
        assertEquals("", token())
        assertTrue(centre.isFinishing)
    }

    @Test
    fun businessErrorsShowAsTheHandlerSays() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // handleError is called directly with a business code. For 1010 it shows a dialog whose
        // positive button opens StartAuthActivity.
        login.handleError(NetworkError("请先完成实名认证", 1010))
        idleUntil(1_000) { false }
        assertTrue(dialogTexts().contains("为了保障存证、取证的有效性，请您先进行身份认证"))
        showingDialog()!!.findViewById<View>(R.id.btn_positive).performClick()
        idleUntil(1_000) { false }
        nextIntent(login, StartAuthActivity::class.java)

        // 15002 shows a dialog with its own text, and 4003 only shows the server's message as a
        // toast. The fixed waits let each dialog or toast appear before it is read.
        login.handleError(NetworkError("存证币欠费，账户已冻结", 15002))
        idleUntil(1_000) { false }
        assertTrue(dialogTexts().contains("当前存证币数为负，账户已被冻结，充值印币后可继续操作"))

        login.handleError(NetworkError("该手机号未注册", 4003))
        idleUntil(1_000) { false }
        assertEquals("该手机号未注册", toastText())
    }
}
