package cn.dralatia.android.qumvvmlite.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cn.dralatia.android.qulivedata.distinctUntilChanged
import cn.dralatia.android.qulivedata.map
import cn.dralatia.android.qumvvmlite.Action
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlin.reflect.KProperty1

/**
 * A store kept in a ViewModel. The current state lives in _state; the LiveData only signals
 * changes to subscribers, so setState must run on the main thread.
 */
abstract class BaseViewModel<State : IState>(
    application: Application,
    initialState: State
) : AndroidViewModel(application), IStore<State> {

    private val disposables = CompositeDisposable()

    private var _state: State = initialState

    private val _changeController = MutableLiveData<State>().apply { value = initialState }

    override val state: State get() = _state

    override fun withState(getter: (state: State) -> Unit) {
        getter(_state)
    }

    override fun setState(stateSetter: State.() -> State) {
        _state = stateSetter(_state)
        _changeController.value = _state
    }

    /**
     * Actions go through [reduce]; without an override the state stays as it is.
     */
    override fun dispatch(action: Action) {
        setState { reduce(this, action) }
    }

    protected open fun reduce(state: State, action: Action): State = state

    override fun subscribe(lifecycleOwner: LifecycleOwner, subscriber: (State) -> Unit) {
        _changeController.distinctUntilChanged()
            .observe(lifecycleOwner) { subscriber(it) }
    }

    /**
     * onProcess runs on Loading, onFail on Failed and onSuccess on Succeed; the callbacks fire
     * only when the selected Async changes.
     */
    override fun <T> asyncSubscribe(
        lifecycleOwner: LifecycleOwner,
        asyncProp: KProperty1<State, Async<T>>,
        onProcess: (() -> Unit)?,
        onFail: ((Throwable) -> Unit)?,
        onSuccess: ((T) -> Unit)?
    ) {
        _changeController.map { Tuple1(asyncProp(it)) }
            .distinctUntilChanged()
            .observe(lifecycleOwner) {
                when (val async = it.a) {
                    is Async.Loading -> onProcess?.invoke()
                    is Async.Failed -> onFail?.invoke(async.error)
                    is Async.Succeed -> onSuccess?.invoke(async.value)
                    else -> Unit
                }
            }
    }

    override fun <A> selectSubscribe(
        lifecycleOwner: LifecycleOwner,
        prop1: KProperty1<State, A>,
        subscriber: (A) -> Unit
    ) {
        _changeController.map { Tuple1(prop1(it)) }
            .distinctUntilChanged()
            .observe(lifecycleOwner) { subscriber(it.a) }
    }

    override fun <A, B> selectSubscribe(
        lifecycleOwner: LifecycleOwner,
        prop1: KProperty1<State, A>,
        prop2: KProperty1<State, B>,
        subscriber: (A, B) -> Unit
    ) {
        _changeController.map { Tuple2(prop1(it), prop2(it)) }
            .distinctUntilChanged()
            .observe(lifecycleOwner) { subscriber(it.a, it.b) }
    }

    override fun <A, B, C> selectSubscribe(
        lifecycleOwner: LifecycleOwner,
        prop1: KProperty1<State, A>,
        prop2: KProperty1<State, B>,
        prop3: KProperty1<State, C>,
        subscriber: (A, B, C) -> Unit
    ) {
        _changeController.map { Tuple3(prop1(it), prop2(it), prop3(it)) }
            .distinctUntilChanged()
            .observe(lifecycleOwner) { subscriber(it.a, it.b, it.c) }
    }

    override fun <T, V> Single<T>.execute(
        mapper: (T) -> V,
        asyncSetter: (State, Async<V>) -> State
    ): Disposable {
        return toObservable().execute(mapper, asyncSetter)
    }

    /**
     * Loading is stored before subscribing; every emission becomes Succeed and an error becomes
     * one Failed. The source must emit on the main thread.
     */
    override fun <T, V> Observable<T>.execute(
        mapper: (T) -> V,
        asyncSetter: State.(Async<V>) -> State
    ): Disposable {
        setState { asyncSetter(this, Async.Loading()) }
        return map<Async<V>> { Async.Succeed(mapper(it)) }
            .onErrorReturn { Async.Failed(it) }
            .subscribe { async -> setState { asyncSetter(this, async) } }
            .disposeOnClear()
    }

    /**
     * Same as the extension forms, for callers that pass the source as the first argument. The
     * Single form takes the setter with the state as receiver ({ copy(x = it) }), the Observable
     * form takes it with the state as first parameter ({ s, a -> s.copy(x = a) }).
     */
    @JvmName("executeSingle")
    fun <T, V> execute(
        source: Single<T>,
        mapper: (T) -> V,
        asyncSetter: State.(Async<V>) -> State
    ): Disposable = source.execute(mapper, asyncSetter)

    @JvmName("executeObservable")
    fun <T, V> execute(
        source: Observable<T>,
        mapper: (T) -> V,
        asyncSetter: (State, Async<V>) -> State
    ): Disposable = source.execute(mapper, asyncSetter)

    override fun Disposable.disposeOnClear(): Disposable {
        disposables.add(this)
        return this
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
