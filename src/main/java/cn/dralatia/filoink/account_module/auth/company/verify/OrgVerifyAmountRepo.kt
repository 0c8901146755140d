/*
 * Wraps the auth API calls that load, reset and check a company's verification amount; each
 * returns an Rx Observable of FLResult, and only verifyAmount applies subscribeOnIO itself.
 */
package cn.dralatia.filoink.account_module.auth.company.verify

import cn.dralatia.android.utillib.subscribeOnIO
import cn.dralatia.filoink.baselib.dto.FLResult
import cn.dralatia.filoink.baselib.dto.auth.AuthInfoResp
import cn.dralatia.filoink.baselib.dto.auth.VerifyAmountBody
import cn.dralatia.filoink.baselib.http.service.AuthApi
import cn.dralatia.filoink.net.QuClient
import io.reactivex.Observable

class OrgVerifyAmountRepo {

    private val authApi = QuClient.INSTANCE.provideApi(AuthApi::class.java)

    fun getAuthInfo(): Observable<FLResult<AuthInfoResp>> {
        return authApi.getAuthInfo()
    }

    fun resetAmount(): Observable<FLResult<Unit>> {
        return authApi.resetAmount()
    }

    fun verifyAmount(amountInputText: String): Observable<FLResult<Unit>> {
        // Prefixes the digits with "0.", so an input of "37" is sent as 0.37; non-numeric input
        // makes toBigDecimal throw a NumberFormatException before any request.
        return authApi.verifyAmount(VerifyAmountBody(("0.$amountInputText").toBigDecimal().toDouble()))
            .subscribeOnIO()
    }

}
