/*
 * Store contract. It holds the current state and changes it through dispatch or setState.
 * Lifecycle-bound subscribers can watch the whole state or one or two selected properties. The
 * execute extensions turn a Single or Observable into Async values that asyncSetter writes into
 * the state, and disposeOnClear hands a subscription to the store.
 */
package cn.dralatia.android.quredux

import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import kotlin.reflect.KProperty1

interface IStore<State : IState> {

    //当前State
    val state: State

    //派发action，经过中间件后交给reducer
    fun dispatch(action: Action)

    //直接设置State
    fun setState(stateSetter: (state: State) -> State)

    //读取当前State
    fun withState(stateGetter: (state: State) -> Unit)

    //订阅状态变化
    fun subscribe(lifecycleOwner: LifecycleOwner, subscriber: (State) -> Unit)

    //订阅某个属性的变化
    fun <A> selectSubscribe(
        lifecycleOwner: LifecycleOwner,
        prop1: KProperty1<State, A>,
        subscriber: (A) -> Unit
    )

    //订阅某两个属性的变化
    fun <A, B> selectSubscribe(
        lifecycleOwner: LifecycleOwner,
        prop1: KProperty1<State, A>,
        prop2: KProperty1<State, B>,
        subscriber: (A, B) -> Unit
    )

    //订阅Single，结果以Async保存到State
    fun <T, V> Single<T>.execute(
        mapper: (T) -> V,
        asyncSetter: (state: State, async: Async<V>) -> State
    ): Disposable

    //订阅Observable，结果以Async保存到State
    fun <T, V> Observable<T>.execute(
        mapper: (T) -> V,
        asyncSetter: (state: State, async: Async<V>) -> State
    ): Disposable

    //将订阅交给Store统一管理
    fun Disposable.disposeOnClear(): Disposable
}
