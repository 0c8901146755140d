/*
 * Binds InputTypeVO rows of a SweetAdapter list to Input views and reports each text edit to an
 * OnDataChange listener. The adapter picks this delegate with isForViewType, builds a full-width
 * Input in onCreateView, then fills it in onBindHolder. On each keystroke the bound item's
 * originValue is written in place, and both that item and a copy are passed to the listener.
 */
package cn.dralatia.filoink.account_module.auth.company.submit.delegate

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.dralatia.android.quuikit.sweetadapter.BaseDelegate
import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.quuikit.sweetadapter.SweetAdapter
import cn.dralatia.filoink.account_module.auth.company.submit.vo.IFormItem
import cn.dralatia.filoink.account_module.auth.company.submit.vo.InputTypeVO
import cn.dralatia.filoink.account_module.auth.component.Input
import cn.dralatia.filoink.extensions.getMarginLayoutParams

class InputDelegate(val changeLi: OnDataChange) : BaseDelegate() {

    override fun isForViewType(items: List<ItemVO>, position: Int): Boolean {
        return items[position] is InputTypeVO
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return Input(parent.context).apply {
            this.layoutParams = getMarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onBindHolder(items: List<ItemVO>, holder: SweetAdapter.VH, position: Int, payloads: List<Any>) {
        // Views are recycled, so the listener left from an earlier bind must go before render
        // runs. Otherwise the old listener could write into another item, or the rendered text
        // could fire a change.
        val input = holder.containerView as Input
        val vo = items[position] as InputTypeVO
        input.removeTextChangeListener()

        // A non-String originValue renders as null, because the safe cast yields null.
        input.render(vo.viewModel, vo.originValue as? String)
        input.textChange {
            Log.d("onFormItemChange", "current value name ${vo.formName} $it")
            vo.originValue = it;

            // The item was already updated above, so the copy holds the same text. Its equality
            // ignores originValue, so the listener gets two items that compare equal.
            val copy = vo.copy(originValue = it)
            changeLi.change(vo, copy)
        }

    }


    interface OnDataChange {
        fun change(old: IFormItem, newItem: IFormItem)
    }


}
