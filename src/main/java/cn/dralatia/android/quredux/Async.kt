/*
 * Represents the progress of a load as an action: complete marks a finished load, shouldLoad
 * permits a new one, and invoke returns a value only on success.
 */
package cn.dralatia.android.quredux

sealed class Async<T>(val complete: Boolean, val shouldLoad:Boolean): Action {
    //invoke 运算符，返回已加载的值，未加载时为null
    open operator fun invoke(): T? = null
    object Uninitialized : Async<Nothing>(false, true)
    class Loading<T> : Async<T>(false, false)
    data class Succeed<T>(val value: T) : Async<T>(true, false) {
        override fun invoke(): T? = value
    }
    data class Failed<T>(val error: Throwable) : Async<T>(true, true)
}
