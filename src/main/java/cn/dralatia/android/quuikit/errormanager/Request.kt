/*
 * Wraps an optional error; matches returns false when the error is null.
 */
package cn.dralatia.android.quuikit.errormanager

data class Request(
    val error: Throwable?
){

    fun matches(clazz: Class<*>): Boolean {
        return error != null && clazz.isAssignableFrom(error::class.java)
    }
}
