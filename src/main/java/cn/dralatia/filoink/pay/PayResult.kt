/*
 * Holds a payment's outcome code and message; only PAY_SUCC counts as success.
 */
package cn.dralatia.filoink.pay

data class PayResult(val code: Int = PAY_SUCC, val message: String) {
    fun isSuccess(): Boolean {
        return code == PAY_SUCC
    }

    companion object {
        // 支付成功
        const val PAY_SUCC = 0
        // 取消支付
        const val PAY_CANCEL = 1

        const val UNKNOWN_ERR = 2
    }


}
