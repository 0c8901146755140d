package cn.dralatia.filoink.extensions

import java.util.regex.Pattern

/**
 * 判断字符串是否能匹配正则表达式
 */
fun String.isMatchPattern(pattern: String): Boolean {
    val p = Pattern.compile(pattern)
    val m = p.matcher(this)
    // matches() requires the whole string to match the pattern, not just a substring.
    return m.matches()
}

/**
 * The same check called as a plain function: `isMatchPattern(text, pattern)`.
 */
@JvmName("matchPattern")
fun isMatchPattern(text: String, pattern: String): Boolean = text.isMatchPattern(pattern)
