/*
 * Verification code purposes, each mapped to an integer type value.
 */
package cn.dralatia.filoink.account_module.verifyCode

enum class CodeType(val type: Int) {
    Register(0),
    Rest_PWD(1)
}
