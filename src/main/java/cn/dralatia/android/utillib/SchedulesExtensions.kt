/*
 * RxJava scheduler shortcuts. subscribeOn(io) runs subscription and upstream work on the IO pool.
 * observeOn moves emissions that come after it to the named scheduler. io2main combines both so
 * that work runs off the main thread and results arrive on the Android main thread.
 */
package cn.dralatia.android.utillib

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T> Observable<T>.subscribeOnIO(): Observable<T> {
    return this.compose { upstream -> upstream.subscribeOn(Schedulers.io()) }
}

fun <T> Single<T>.subscribeOnIO(): Single<T> {
    return this.compose { upstream -> upstream.subscribeOn(Schedulers.io()) }
}

fun <T> Observable<T>.observeOnMain(): Observable<T> {
    return this.compose { upstream -> upstream.observeOn(AndroidSchedulers.mainThread()) }
}

/**
 * Only downstream operators switch to IO; where the subscription runs is unchanged.
 */
fun <T> Observable<T>.observeOnIO(): Observable<T> {
    return this.compose { upstream -> upstream.observeOn(Schedulers.io()) }
}

fun <T> Single<T>.observeOnMain(): Single<T> {
    return this.compose { upstream -> upstream.observeOn(AndroidSchedulers.mainThread()) }
}

/**
 * The two operators act at different points of the chain, so their order here does not change
 * which work runs on which thread.
 */
fun <T> Observable<T>.io2main(): Observable<T> {
    return this.compose { upstream ->
        upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}

fun <T> Single<T>.io2main(): Single<T> {
    return this.compose { upstream ->
        upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
fun Completable.io2main(): Completable {
    return this.compose { upstream ->
        upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
