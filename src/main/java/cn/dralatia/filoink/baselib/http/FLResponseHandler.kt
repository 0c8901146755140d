/*
 * Unwraps FLResult envelopes in Rx Single and Observable streams. Code 0 emits the payload, and
 * any other code becomes a NetworkError carrying the message and code. Code 9011 also starts a
 * logout on the UI thread: it dispatches OnLogout, finishes all activities and routes to login.
 */
package cn.dralatia.filoink.baselib.http

import cn.dralatia.android.qurouter.QuActivityManager
import cn.dralatia.android.qurouter.Router
import cn.dralatia.filoink.BaseApp
import cn.dralatia.filoink.baselib.dto.FLResult
import cn.dralatia.filoink.baselib.spf.SpfDelight
import cn.dralatia.filoink.baselib.spf.action.OnLogout
import cn.dralatia.filoink.net.NetworkError
import io.reactivex.Observable
import io.reactivex.Single

fun <T : Any> Single<FLResult<T>>.handle(): Single<T> {
    return this.compose { it.flatMap(::handleSingleResult) }
}

private fun <T : Any> handleSingleResult(result: FLResult<T>): Single<T> {
    return if (result.code == 0) {

        // A null payload on success still emits a value, a plain Any cast unchecked to T, so the
        // stream never completes empty.
        result.data?.let {
            return@let Single.just(it)
        } ?: Single.just(Any() as T)

    } else {

        //需要登录
        logout(result.code)
        Single.error(NetworkError(result.message, result.code))
    }
}

fun <T : Any> Observable<FLResult<T>>.handle(): Observable<T> {
    return this.compose { it.flatMap(::handleObservableResult) }
}

private fun <T : Any> handleObservableResult(result: FLResult<T>): Observable<T> {
    return if (result.code == 0) {
        result.data?.let {
            return@let Observable.just(it)
        } ?: Observable.just(Any() as T)

    } else {

        logout(result.code)
        Observable.error(NetworkError(result.message, result.code))
    }
}

/**
 * Only code 9011 acts here; the logout dispatch runs before the activities are finished and the
 * login route is opened.
 */
private fun logout(code: Int) {
    if (code == 9011) {
        //需要登录
        BaseApp.runOnUIThread({
            SpfDelight.INSTANCE.dispatch(OnLogout)
            QuActivityManager.INSTANCE.finishAllActivity()
            Router.instance
                .build("login")
                .go(BaseApp.INSTANCE)
        })
    }
}
