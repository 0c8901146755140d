/*
 * Sends the entered name, ID card number and auth type to AuthApi.verifyPerson and returns the
 * handled response as an Observable of the face-detection URL.
 */
package cn.dralatia.filoink.account_module.auth.personal

import cn.dralatia.filoink.baselib.dto.auth.AuthFaceDetectUrl
import cn.dralatia.filoink.baselib.dto.auth.AuthVerifyReq
import cn.dralatia.filoink.baselib.http.handle
import cn.dralatia.filoink.baselib.http.service.AuthApi
import cn.dralatia.filoink.net.QuClient

import io.reactivex.Observable

class SubmitPersonInfoRepo {
    private val authApi: AuthApi = QuClient.INSTANCE.provideApi(AuthApi::class.java)

    fun submit(name: String, idCardNum: String, authType: Int): Observable<AuthFaceDetectUrl> {
        // The fixed first argument carries the same auth/faceDetect path that ViewDelegate later
        // routes to.
        return authApi.verifyPerson(AuthVerifyReq("chq_android://auth/faceDetect", idCardNum, name, authType)).handle()
    }
}
