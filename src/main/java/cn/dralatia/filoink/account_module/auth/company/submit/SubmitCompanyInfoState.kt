/*
 * Holds the MvRx screen state for the company form: the nationality code, the form rows, the
 * submit request status, the submit switch and a change timestamp. isInputEmpty tells whether the
 * user has entered anything yet.
 */
package cn.dralatia.filoink.account_module.auth.company.submit

import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.filoink.account_module.auth.company.submit.vo.BaseFormItem
import cn.dralatia.filoink.constants.LegalNationality

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized

data class SubmitCompanyInfoState(
    val nationalityCode: Int = LegalNationality.CHINA.code,
    val dataList: List<ItemVO> = emptyList(),
    val submit: Async<Unit> = Uninitialized,
    val submitEnable: Boolean = false,
    val dataChangeTime: Long = -1L
) : MvRxState {
    // The nationality selector always has a value, so it is not counted as input
    val isInputEmpty: Boolean
        get() {
            dataList.forEach {
                // Rows that are not form items, such as section headers, are skipped. The first
                // non-empty form field makes the result false.
                if (it is BaseFormItem && it.formName != "orgLegalNationality") {
                    if (!it.isEmpty()) {
                        return false
                    }
                }
            }

            return true

        }
}
