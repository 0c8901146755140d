package cn.dralatia.filoink

import android.app.Dialog
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import cn.dralatia.filoink.baselib.dto.EvidenceRequest
import cn.dralatia.filoink.baselib.dto.FLResult
import cn.dralatia.filoink.baselib.dto.GetSmsCodeRequest
import cn.dralatia.filoink.baselib.dto.RegisterOrResetRequest
import cn.dralatia.filoink.baselib.dto.VerifySmsCodeRequest
import cn.dralatia.filoink.baselib.dto.auth.AuthVerifyReq
import cn.dralatia.filoink.baselib.http.handle
import cn.dralatia.filoink.baselib.http.service.AuthApi
import cn.dralatia.filoink.baselib.http.service.CodeApi
import cn.dralatia.filoink.baselib.http.service.EvidenceApi
import cn.dralatia.filoink.baselib.http.service.FileApi
import cn.dralatia.filoink.baselib.http.service.UserApi
import cn.dralatia.filoink.baselib.spf.SpfDelight
import cn.dralatia.filoink.baselib.spf.action.OnLogin
import cn.dralatia.filoink.baselib.spf.action.OnRole
import cn.dralatia.filoink.constants.AuthType
import cn.dralatia.filoink.net.QuClient
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import okhttp3.HttpUrl
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.BackendServer
import java.time.Duration
import java.util.Collections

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

    /** Records what reaches RxJava's global error hook (on a device, a crash); RxJavaPlugins.reset() ends it. */
    fun rxErrors(): MutableList<Throwable> =
        Collections.synchronizedList(ArrayList<Throwable>()).also { errors -> RxJavaPlugins.setErrorHandler { errors += it } }

    fun showingDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    inline fun <reified T> api(): T = QuClient.INSTANCE.provideApi(T::class.java)
    fun <T : Any> Observable<FLResult<T>>.ok(): T = handle().blockingFirst()
    fun <T : Any> Single<FLResult<T>>.ok(): T = handle().blockingGet()

    /** Creates an evidence record as BaseEvidenceRepo does and answers its id. */
    fun evidence(body: EvidenceRequest): String = (api<EvidenceApi>().evidence(body).ok() as Map<*, *>)["id"] as String

    /** A new account (office "1") with its real name checked (the gates ask for it), signed in through the app's APIs. */
    fun signUpVerified(backend: BackendServer, phone: String) {
        api<CodeApi>().code(GetSmsCodeRequest(phone, 0)).ok()
        val code = backend.lastCode(phone, "register")!!
        api<CodeApi>().verifyCode(VerifySmsCodeRequest(code, phone, 0)).ok()
        SpfDelight.INSTANCE.dispatch(OnRole(""))
        SpfDelight.INSTANCE.dispatch(OnLogin(api<UserApi>().register(RegisterOrResetRequest(code, "secret01", phone, "1")).ok().toString()))
        val url = api<AuthApi>().verifyPerson(AuthVerifyReq("chq_android://auth/faceDetect", "440101199003070018", "林示例", AuthType.TYPE_PERSON)).ok().authUrl
        api<FileApi>().stream(url).blockingFirst()
    }
}
