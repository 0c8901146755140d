/*
 * Models an asynchronous result as one of four states; only Succeed returns a value from invoke(),
 * and each state fixes its completed and shouldLoaded flags.
 */
package cn.dralatia.android.mvvmlite

sealed class Async<out T>(
    val completed: Boolean,
    val shouldLoaded: Boolean
) {

    open operator fun invoke(): T? = null

    object Uninitialized : Async<Nothing>(false, true)

    data class Succeed<T>(val value: T) : Async<T>(true, false) {
        override fun invoke(): T = value
    }

    data class Failed<T>(val error: Throwable) : Async<T>(true, true)

    class Loading<T> : Async<T>(false, false)
}
