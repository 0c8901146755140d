/*
 * Callback helpers over MvRx Async states: each runs its block only when the state matches
 * (complete, Loading, Fail or Success), passing the error or unwrapped value where there is one,
 * and otherwise does nothing.
 */
package cn.dralatia.filoink.common.mvrx

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success

/**
 * complete is true for both Success and Fail, so this block runs after either outcome.
 */
inline fun <T> Async<T>.isComplete(CompleteOPER: () -> Unit) {
    when (this.complete) {
        true -> CompleteOPER()
        else -> {
        }
    }
}

inline fun <T> Async<T>.isLoading(LoadingOPER: () -> Unit) {
    when (this) {
        is Loading -> LoadingOPER()
        else -> {}
    }
}

inline fun <T> Async<T>.isFail(FailedOPER: (Throwable) -> Unit) {
    when (this) {
        is Fail -> FailedOPER(this.error)
        else -> {}
    }
}

inline fun <reified T> Async<T>.isSuccess(SucceedOPER: (T) -> Unit) {
    when (this) {
        is Success -> SucceedOPER(this())
        else -> {}
    }
}
