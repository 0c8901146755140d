/*
 * Keeps the chosen office id in state and, on completion, sends it through the user API on an IO
 * thread. The request's progress and its result are written to request, which the activity
 * observes.
 */
package cn.dralatia.filoink.account_module.modifyOffice

import cn.dralatia.android.utillib.subscribeOnIO
import cn.dralatia.filoink.baselib.dto.ModifyOfficeRequest
import cn.dralatia.filoink.baselib.http.handle
import cn.dralatia.filoink.baselib.http.service.UserApi
import cn.dralatia.filoink.common.mvrx.BaseViewModel
import cn.dralatia.filoink.net.QuClient

class ModifyOfficeViewModel(state: ModifyOfficeState) : BaseViewModel<ModifyOfficeState>(state) {
    private val userApi = QuClient.INSTANCE.provideApi(UserApi::class.java)
    fun onOfficeId(officeId: String) = setState { copy(officeId = officeId) }

    fun onComplete() {
        withState {
            // Uses the officeId as it is when withState runs; execute writes Loading, then Success
            // or Fail, into request.
            userApi.modifyOffice(ModifyOfficeRequest(it.officeId)).toObservable().subscribeOnIO()
                .handle().execute {
                    copy(request = it)
                }
        }
    }
}
