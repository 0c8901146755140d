/*
 * Form row for free-text input that carries the Input view state and decides emptiness with a
 * pluggable checker. Equality covers formName, viewModel and formValueMapper only, so edits to the
 * typed value do not change how the item compares or hashes.
 */
package cn.dralatia.filoink.account_module.auth.company.submit.vo

import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.filoink.account_module.auth.component.Input

data class InputTypeVO constructor(
    override var formName: String,
    override var originValue: Any?,
    val viewModel: Input.State,
    override var formValueMapper: ((Any?) -> Any?)? = null,
    val emptyChecker: FormValueChecker = SimpleChecker()
) : BaseFormItem(), ItemVO {


    // 根据 类型 判断类型为空
    override fun isEmpty(): Boolean {
        return emptyChecker.isEmpty(originValue)
    }

    // originValue and emptyChecker are left out of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only an object of exactly this class can be equal, not a subclass.
        if (javaClass != other?.javaClass) return false

        other as InputTypeVO

        if (formName != other.formName) return false
        if (viewModel != other.viewModel) return false
        if (formValueMapper != other.formValueMapper) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same three fields as equals, so equal items always hash the same.
        var result = formName.hashCode()
        result = 31 * result + viewModel.hashCode()
        result = 31 * result + (formValueMapper?.hashCode() ?: 0)
        return result
    }


    /**
     * Default emptiness rule. "" and null count as empty. Any other value, for example 0 or " ",
     * does not.
     */
    class SimpleChecker : FormValueChecker {
        override fun isEmpty(origin: Any?): Boolean {
            return if (origin is String) {
                origin.isEmpty()
            } else {
                origin == null
            }
        }

    }

}
