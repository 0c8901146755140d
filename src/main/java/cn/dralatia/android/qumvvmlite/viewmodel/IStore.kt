/*
 * Declares the store contract for one State type. Actions enter through dispatch, and setState
 * takes a State-to-State function. The state is read through state, withState, or
 * LifecycleOwner-bound subscriptions to the whole state, to one to three selected properties, or
 * to an Async property with process, fail and success callbacks. Rx Observable and Single
 * extensions map results and fold them into State as Async values.
 */
package cn.dralatia.android.qumvvmlite.viewmodel

import androidx.lifecycle.LifecycleOwner

import cn.dralatia.android.qumvvmlite.Action

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

import kotlin.reflect.KProperty1

interface IStore<State : IState> {
    fun dispatch(action: Action)
    fun <T> asyncSubscribe(
        lifecycleOwner: LifecycleOwner,
        asyncProp: KProperty1<State, Async<T>>,
        onProcess: (() -> Unit)? = null,
        onFail: ((Throwable) -> Unit)? = null,
        onSuccess: ((T) -> Unit)? = null
    )
    
    /**
     * mapper turns each emitted T into V. asyncSetter gets the current State and an Async of V,
     * and returns the State to keep.
     */
    fun <T, V> Observable<T>.execute(
        mapper: (T) -> V,
        asyncSetter: (State, Async<V>) -> State
    ): Disposable
    
    fun <T, V> Single<T>.execute(
        mapper: (T) -> V,
        asyncSetter: (State, Async<V>) -> State
    ): Disposable
    
    fun <A> selectSubscribe(
        lifecycleOwner: LifecycleOwner,
        prop1: KProperty1<State, A>,
        subscriber: (A) -> Unit
    )
    
    fun <A, B> selectSubscribe(
        lifecycleOwner: LifecycleOwner,
        prop1: KProperty1<State, A>,
        prop2: KProperty1<State, B>,
        subscriber: (A, B) -> Unit
    )
    
    fun <A, B, C> selectSubscribe(
        lifecycleOwner: LifecycleOwner,
        prop1: KProperty1<State, A>,
        prop2: KProperty1<State, B>,
        prop3: KProperty1<State, C>,
        subscriber: (A, B, C) -> Unit
    )
    
    val state: State
    
    fun withState(getter: (state: State) -> Unit)
    
    fun setState(stateSetter: State.() -> State)
    
    fun subscribe(lifecycleOwner: LifecycleOwner, subscriber: (State) -> Unit)
    
    fun Disposable.disposeOnClear(): Disposable
}
