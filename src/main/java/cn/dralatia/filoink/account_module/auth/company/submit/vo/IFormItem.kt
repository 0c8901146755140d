package cn.dralatia.filoink.account_module.auth.company.submit.vo

import cn.dralatia.android.quuikit.sweetadapter.ItemVO

/**
 * A row of the company form: the field it fills in the request body and the value it sends.
 */
interface IFormItem : ItemVO {

    /**
     * The value put in the request body; null leaves the field out.
     */
    val fieldValue: Any?

    /**
     * The key of the field in the request body.
     */
    val fieldName: String

    val isValid: Boolean

    fun isEmpty(): Boolean
}
