/*
 * Holds the state for the company-info form and drives it. initData loads form items from the
 * repository into dataList, either org info or an empty list. handleItemChange swaps in an edited
 * item, matched by field name. submit flattens the filled items into a map and sends it to the
 * repository. A state subscription recomputes submitEnable whenever the state changes.
 */
package cn.dralatia.filoink.account_module.auth.company.submit

import android.util.Log

import cn.dralatia.android.utillib.stringify
import cn.dralatia.android.utillib.subscribeOnIO
import cn.dralatia.android.mvvmlite.replaceIf
import cn.dralatia.filoink.account_module.auth.company.submit.vo.BaseFormItem
import cn.dralatia.filoink.account_module.auth.company.submit.vo.IFormItem
import cn.dralatia.filoink.common.mvrx.BaseViewModel

class SubmitCompanyInfoVM(state: SubmitCompanyInfoState) : BaseViewModel<SubmitCompanyInfoState>(state) {

    private val repo = SubmitCompanyInfoRepo()

    init {
        logStateChanges()
        subscribe { state: SubmitCompanyInfoState -> handleSubmitBtnStatus(state) }
    }

    fun initData(needOrgInfo: Boolean){
        execute(with(repo){
            (if(needOrgInfo) getOrgInfo() else getEmptyList()).subscribeOnIO()
        }) {
            // While the async result carries no value, the current dataList is kept.
            copy(dataList = it() ?: dataList)
        }
    }

    fun submit() = withState {
        val body = HashMap<String, Any?>()
        it.dataList.forEach { vo ->
            if (vo is BaseFormItem) {
                vo.fieldValue?.also { fieldValue ->
                    // bank info holds several fields that are merged into the request body
                    if (vo.fieldName == "BankInfo") {
                        // Bank entries become top-level keys of the body rather than a nested map.
                        fieldValue as HashMap<String, String>
                        body.putAll(fieldValue)
                    } else {
                        body.put(vo.fieldName, vo.fieldValue!!)
                    }
                }
            }
        }

        Log.d("submit",body.stringify().toString())
        execute(repo.submit(body)) {
            copy(submit = it)
        }
    }

    fun handleItemChange(old: IFormItem, new: IFormItem) {
        val nowTime = System.currentTimeMillis()
        setState{
            // Items are matched by fieldName, not by identity. The timestamp makes the new state
            // distinct even when the lists compare equal.
            copy(dataList = dataList.replaceIf({vo-> vo is BaseFormItem && vo.fieldName==old.fieldName }, {new} ),
                dataChangeTime = nowTime)
        }
    }

    private fun handleSubmitBtnStatus(state: SubmitCompanyInfoState) {
        if (state.dataList.isNotEmpty()) {
            // Only BaseFormItem entries can block submitting. If the list is empty, submitEnable
            // is left unchanged.
            val firstEmpty = state.dataList.firstOrNull { (it as? BaseFormItem)?.isEmpty() == true }
            setState { copy(submitEnable = firstEmpty == null) }
        }
    }
}
