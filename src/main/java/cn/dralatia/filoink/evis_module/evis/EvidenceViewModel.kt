/*
 * Keeps the selected page index for the evidence list. onPageChange stores a position directly,
 * while jump2Page turns a category into its index in getCategory.
 */
package cn.dralatia.filoink.evis_module.evis

import android.util.Log
import cn.dralatia.filoink.common.mvrx.BaseViewModel
import cn.dralatia.filoink.evis_module.category.CategoryType

/**
 * 证据列表ViewModel
 */
class EvidenceViewModel(state: EvidenceState) : BaseViewModel<EvidenceState>(state) {

    /**
     * 外部要跳转分类，但此时EvidenceListFragment可能还没开始加载，
     * 必须使用粘性的事件通知Fragment启动时进行跳转
     */
    fun jump2Page(categoryType: Any) {
        if (categoryType is CategoryType) {
            Log.d("LiveEventBus", "onReceice ${categoryType.type}")
            var idx = -1
            // Matches by type rather than by identity: a category whose type equals Photo's gives
            // idx 2.
            for (i in 0 until getCategory().size) {
                if (getCategory()[i].type == categoryType.type) {
                    idx = i
                    break
                }
            }
            // Unknown categories and values that are not CategoryType leave pageNum unchanged.
            if (idx >= 0) {
                setState { copy(pageNum = idx) }
            }
        }
    }

    fun onPageChange(position: Int) {
        setState {
            copy(pageNum = position)
        }
    }
}
