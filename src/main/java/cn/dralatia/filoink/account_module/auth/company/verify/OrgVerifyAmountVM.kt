/*
 * Drives the amount-verification screen by running OrgVerifyAmountRepo calls and folding each
 * outcome into OrgVerifyAmountState through execute. After a reset or a check, the auth info is
 * fetched again, so the state holds the server's record as it stands after the change.
 */
package cn.dralatia.filoink.account_module.auth.company.verify

import cn.dralatia.android.utillib.subscribeOnIO
import cn.dralatia.filoink.baselib.dto.FLResult
import cn.dralatia.filoink.baselib.dto.auth.AuthInfoResp
import cn.dralatia.filoink.baselib.http.handle
import cn.dralatia.filoink.baselib.spf.SpfDelight
import cn.dralatia.filoink.baselib.spf.reducer.OnAuth
import cn.dralatia.filoink.common.mvrx.BaseViewModel
import com.airbnb.mvrx.Success
import io.reactivex.Observable

class OrgVerifyAmountVM(state: OrgVerifyAmountState) :
    BaseViewModel<OrgVerifyAmountState>(state) {

    private val repo by lazy { OrgVerifyAmountRepo() }

    fun getOrgAuthInfo() {
        repo.getAuthInfo()
            .handle()
            .subscribeOnIO()
            .execute { copy(authInfo = it) }
    }

    /**
     * The auth fetch starts only after the reset emits, and its data, not the whole FLResult, goes
     * into resetAmount.
     */
    fun resetAmount() {
        repo.resetAmount()
            .handle()
            .flatMap { _: Any -> repo.getAuthInfo() } // handle() hands on a bare Any when data is null
            .map { it.data }
            .subscribeOnIO()
            .execute {
                copy(resetAmount = it)
            }
    }

    /**
     * concat starts the auth fetch only after the verify call completes, and buffer(2) yields one
     * list with the verify FLResult at index 0 and the auth data at index 1; authInfo is set from
     * index 1 before submitResult, and the raw auth result is also dispatched as OnAuth.
     */
    fun verifyAmount(inputText: String) {
        Observable.concat<Any>(
            repo.verifyAmount(inputText),
            repo.getAuthInfo()
                .doOnNext { SpfDelight.INSTANCE.dispatch(OnAuth(it)) }
                .map { it.data }
        ).buffer(2) // pair the verify result with the refreshed auth info
            .doOnNext { setState { copy(authInfo = Success(it[1] as AuthInfoResp)) } }
            .map { it[0] as FLResult<Unit> }
            .subscribeOnIO()
            .execute {
                copy(submitResult = it)
            }
    }

}
