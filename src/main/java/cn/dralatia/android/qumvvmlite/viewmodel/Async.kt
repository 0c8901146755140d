/*
 * Models the stage of an async result. complete is true for Succeed and Failed, shouldLoad only
 * for Uninitialized and Failed, and invoke returns a value only for Succeed.
 */
package cn.dralatia.android.qumvvmlite.viewmodel

import cn.dralatia.android.qumvvmlite.Action

sealed class Async<out T>(val complete: Boolean, val shouldLoad: Boolean) : Action {

    open operator fun invoke(): T? = null

    object Uninitialized : Async<Nothing>(false, true)

    class Loading<T> : Async<T>(false, false)

    data class Succeed<T>(val value: T) : Async<T>(true, false) {
        override fun invoke() = value
    }

    data class Failed<T>(val error: Throwable) : Async<T>(true, true)
}
