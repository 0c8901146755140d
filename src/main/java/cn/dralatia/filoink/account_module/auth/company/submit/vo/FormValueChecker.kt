package cn.dralatia.filoink.account_module.auth.company.submit.vo

/**
 * Tells whether a form row's raw value counts as not filled in.
 */
interface FormValueChecker {
    fun isEmpty(origin: Any?): Boolean
}
