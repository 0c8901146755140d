package cn.dralatia.filoink.account_module

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.dralatia.filoink.AppTestSupport.idleUntil
import cn.dralatia.filoink.AppTestSupport.startBackend
import cn.dralatia.filoink.R
import cn.dralatia.filoink.account_module.login.LoginActivity
import cn.dralatia.filoink.baselib.spf.SpfDelight
import cn.dralatia.filoink.baselib.spf.action.OnLogin
import cn.dralatia.filoink.baselib.spf.action.OnRole
import cn.dralatia.filoink.main.MainActivity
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

/** Login, registration, password reset and change through the real screens, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountFlowTest {

    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        SpfDelight.INSTANCE.dispatch(OnRole(""))
        SpfDelight.INSTANCE.dispatch(OnLogin(""))
        backend = startBackend()
    }

    @After
    fun tearDown() = backend.stop()

    private fun addUser(phone: String, password: String) = synchronized(backend.store) {
        User(backend.store.nextId("U"), phone, Store.sha256(password), "用户", "1", 10).also { backend.store.users[it.id] = it }
    }

    private fun Activity.type(widget: Int, text: String) =
        findViewById<View>(widget).findViewById<EditText>(R.id.fl_input_widget_content).setText(text)

    private fun toastText(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_title)?.text?.toString()

    private fun started(a: Activity): String? = shadowOf(a).nextStartedActivity?.component?.className

    private fun token() = SpfDelight.INSTANCE.state.login.token

    @Test
    fun phoneLoginStoresTheTokenAndOpensMain() {
        addUser("13800000001", "abc123")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.type(R.id.fli_phone, "13800000001")
        login.type(R.id.fli_pwd, "abc123")
        login.findViewById<View>(R.id.login).performClick()

        assertTrue(idleUntil { login.isFinishing })
        assertEquals(MainActivity::class.java.name, started(login))
        assertEquals("13800000001", backend.store.users[backend.store.sessions[token()]]?.phone)
    }

    @Test
    fun subAccountLoginCarriesTheSubRole() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.subloginChange).performClick()
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.subInputContain).visibility)
        login.type(R.id.sub_phone, "team01-zhang")
        login.type(R.id.sub_pwd, "Team01pass")
        login.findViewById<View>(R.id.sub_login).performClick()

        assertTrue(idleUntil { login.isFinishing })
        assertEquals(MainActivity::class.java.name, started(login))
        assertEquals("SUB_USER", SpfDelight.INSTANCE.state.roleState.role)
        assertEquals("team01-zhang", backend.store.users[backend.store.sessions[token()]]?.loginUsername)
    }

    @Test
    fun loggedInUserGoesStraightToMain() {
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

        assertTrue(idleUntil { toastText() == "手机号或密码错误" })
        assertTrue(!login.isFinishing)
        assertEquals("", token())
    }
}
