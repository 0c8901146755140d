/*
 * Form row for a choice made elsewhere, with a title, display content and placeholder. Emptiness
 * comes from the checker, by default the one from InputTypeVO. Equality includes content but not
 * originValue, so changing the displayed text makes the item differ while changing only the stored
 * value does not.
 */
package cn.dralatia.filoink.account_module.auth.company.submit.vo

import cn.dralatia.android.quuikit.sweetadapter.ItemVO

data class SelectorTypeVO constructor(
    override var formName: String,
    override var originValue: Any?,
    val title: String,
    var content: String?,

    val placeholder: String? = null,
    override var formValueMapper: ((Any?) -> Any?)? = null,
    val emptyChecker: FormValueChecker = InputTypeVO.SimpleChecker()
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

        other as SelectorTypeVO

        if (formName != other.formName) return false
        if (title != other.title) return false
        if (content != other.content) return false
        if (placeholder != other.placeholder) return false
        if (formValueMapper != other.formValueMapper) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same five fields as equals, keeping equal items at one hash code.
        var result = formName.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + (placeholder?.hashCode() ?: 0)
        result = 31 * result + (formValueMapper?.hashCode() ?: 0)
        return result
    }
}
