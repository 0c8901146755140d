/*
 * Polls the auth info endpoint on a timer. The first tick fires immediately and later ones come
 * every second. Each tick starts a request, and results are delivered on the main thread until the
 * subscriber disposes.
 */
package cn.dralatia.filoink.account_module.auth.faceDetect

import cn.dralatia.android.utillib.observeOnMain
import cn.dralatia.android.utillib.subscribeOnIO
import cn.dralatia.filoink.baselib.dto.FLResult
import cn.dralatia.filoink.baselib.dto.auth.AuthInfoResp
import cn.dralatia.filoink.baselib.http.service.AuthApi
import cn.dralatia.filoink.net.QuClient
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class FaceAuthRepository {
    private val authApi = QuClient.INSTANCE.provideApi(AuthApi::class.java)

    /**
     * 轮询查询认证信息：立即请求一次，之后每 1s 请求一次
     */
    fun startLooper(): Observable<FLResult<AuthInfoResp>> {
        // flatMap does not wait for earlier requests, so slow responses may overlap.
        return Observable.interval(0, 1, TimeUnit.SECONDS).flatMap { authApi.getAuthInfo() }.subscribeOnIO().observeOnMain()
    }
}
