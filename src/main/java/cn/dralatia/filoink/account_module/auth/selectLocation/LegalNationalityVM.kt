/*
 * Holds the nationality picker's state. initData copies the repository's area list and marks the
 * LocationVO whose code equals the preselected code. handleItemClick rewrites every LocationVO's
 * flag so only the clicked code stays marked, and stores that code as selAreaCode. Both methods
 * publish new State copies through setState.
 */
package cn.dralatia.filoink.account_module.auth.selectLocation

import cn.dralatia.android.mvvmlite.BaseViewModel
import cn.dralatia.android.mvvmlite.IState
import cn.dralatia.android.mvvmlite.replaceIf
import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.filoink.account_module.auth.selectLocation.vo.LocationVO

class LegalNationalityVM : BaseViewModel<LegalNationalityVM.State>(State()) {

    fun initData(selAreaCode: Int?) {
        val areaList = LegalNationalityRepo.areaList.map {
            // A null selAreaCode leaves every row unselected, and items that are not LocationVO
            // pass through unchanged.
            if (it is LocationVO && selAreaCode != null && it.location.code == selAreaCode) {
                it.copy(isSelect = true)
            } else {
                it
            }
        }

        setState {
            copy(selAreaCode = selAreaCode, areaList = areaList)
        }
    }

    fun handleItemClick(areaCode: Int) {
        withState { state ->
            // Only the clicked location stays selected
            val newList = state.areaList.replaceIf({ it is LocationVO }) {
                val item = it as LocationVO
                item.copy(isSelect = item.location.code == areaCode)
            }

            setState {
                copy(selAreaCode = areaCode, areaList = newList)
            }
        }
    }

    data class State(var selAreaCode: Int? = null, var areaList: List<ItemVO> = listOf()) : IState
}
