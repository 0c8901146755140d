/*
 * Converts full-width characters in a string to their half-width equivalents and leaves every
 * other character as it is.
 */
package cn.dralatia.filoink.utils

object CharUtil {

    /**
     * 全角转半角：全角空格(12288)变为半角空格，其余全角字符(65281..65374)减去 65248
     */
    fun ToDBC(input: String): String {
        val chars = input.toCharArray()
        for (i in chars.indices) {
            val code = chars[i].code
            if (code == 12288) {
                chars[i] = ' '
            } else if (code in 65281..65374) {
                // For example, full-width 'Ａ' is 65313, and 65313 - 65248 = 65, which is 'A'.
                chars[i] = (code - 65248).toChar()
            }
        }
        return String(chars)
    }
}
