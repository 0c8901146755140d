package cn.dralatia.filoink.account_module.auth.bankNamePicker

import cn.dralatia.android.utillib.subscribeOnIO
import cn.dralatia.filoink.account_module.auth.bankNamePicker.vo.BankSearchItemVO
import cn.dralatia.filoink.baselib.http.handle
import cn.dralatia.filoink.baselib.http.service.AuthApi
import cn.dralatia.filoink.common.mvrx.BaseViewModel
import cn.dralatia.filoink.net.QuClient

class BankNamePickerVM(state:BankNamePickerState):BaseViewModel<BankNamePickerState>(state) {

    private val authApi = QuClient.INSTANCE.provideApi(AuthApi::class.java)

    fun onSearchChange(content:String){
        setState { copy(searchContent = content) }
        // A blank query clears the results and sends no request.
        if (content.isBlank()){
            setState { copy(searchList = listOf()) }
            return
        }

        val observable = authApi.searchBankByName(content)
                .subscribeOnIO()
                .handle()
                // 把没有支行信息的结果过滤出去
                .map {it.list?.filter { i->!i.subbranch.isNullOrEmpty() } ?: listOf()}
                .map { originData -> originData.map { BankSearchItemVO(it) } }

        // it() is null while loading or after failure, so the previous list stays visible until
        // new data arrives; a reply for text that is no longer in the field is dropped.
        execute(observable){
           copy(searchList = it()?.takeIf { content == searchContent } ?: searchList)
        }
    }



}
