/*
 * Shared form field base that exposes a name and value, optionally transforming originValue
 * through formValueMapper. For example, a trimming mapper turns "a " into "a".
 */
package cn.dralatia.filoink.account_module.auth.company.submit.vo

abstract class BaseFormItem() : IFormItem {

    override val fieldValue: Any?
        get() = if (formValueMapper != null) formValueMapper!!.invoke(originValue) else originValue

    override val fieldName: String
        get() = formName

    abstract var formName: String

    abstract var originValue: Any?

    abstract var formValueMapper: ((Any?) -> Any?)?

    override val isValid: Boolean
        get() = false

    override fun isEmpty(): Boolean {
        return true
    }
}
