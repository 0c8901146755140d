package cn.dralatia.filoink.common.mvrx

import cn.dralatia.filoink.account_module.auth.faceDetect.FaceAuthRepository

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.BaseMvRxViewModel
import com.airbnb.mvrx.MvRxState

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

/**
 * The app's MvRx view model. MvRx's debug mode (which re-runs every reducer to check the state is
 * immutable) stays off.
 */
abstract class BaseViewModel<S : MvRxState>(initialState: S) :
    BaseMvRxViewModel<S>(initialState, debugMode = false) {

    /**
     * A new repository of type T, built with its no-argument constructor.
     */
    inline fun <reified T : Any> createRepo(): T = T::class.java.getDeclaredConstructor().newInstance()

    fun createFaceAuthRepository(): FaceAuthRepository = createRepo()

    /**
     * Disposed when the view model is cleared; the same as MvRx's `disposable.disposeOnClear()`.
     */
    @JvmName("addDisposeOnClear")
    fun disposeOnClear(disposable: Disposable): Disposable = disposable.disposeOnClear()

    /**
     * MvRx's `observable.execute { }`, called with the stream as its first argument.
     */
    @JvmName("executeObservable")
    fun <T> execute(observable: Observable<T>, stateReducer: S.(Async<T>) -> S): Disposable =
        observable.execute(stateReducer)

    @JvmName("executeSingle")
    fun <T> execute(single: Single<T>, stateReducer: S.(Async<T>) -> S): Disposable =
        single.execute(stateReducer)
}
