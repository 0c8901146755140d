/*
 * Holds one state object that reducers replace, and publishes each new state into a LiveData that
 * views observe. setState swaps the state and then publishes it. The execute overloads turn an
 * RxJava Single or Observable into Loading, then Succeed or Failed values, each fed through a
 * reducer into setState. asyncSubscribe and selectSubscribe map every published state to a tuple
 * of chosen properties and pass it through distinctUntilChanged before calling back, tied to a
 * lifecycle owner. Subscriptions made by execute are collected and disposed when the ViewModel is
 * cleared.
 */
package cn.dralatia.android.mvvmlite

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.dralatia.android.qulivedata.distinctUntilChanged
import cn.dralatia.android.qulivedata.map
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlin.reflect.KProperty1

/**
 * View can also consume a BaseViewModel to interact with ViewModel
 */
abstract class BaseViewModel<State : IState>(initialState: State) : ViewModel() {

    /**
     * Collects every Disposable registered through disposeOnClear so onCleared can dispose them
     * together.
     */
    private val disposables = CompositeDisposable()

    private var _state: State = initialState

    /**
     * Seeded with the initial state, so observers attached before any setState still receive a
     * value.
     */
    private val _changeController = MutableLiveData<State>().apply { value = _state }

    val state: State get() = _state

    /**
     * Applies the reducer to the current state, stores the result, then publishes it. Every call
     * publishes, even when the reducer returns an equal state. LiveData setValue must run on the
     * main thread, so setState must run on it too.
     */
    fun setState(reducer: State.() -> State) {
        _state = reducer(_state)
        _changeController.value = _state
    }

    /**
     * Runs block against the current snapshot synchronously without publishing anything.
     */
    fun withState(block: (State) -> Unit) {
        block(_state)
    }

    fun <T> Single<T>.execute(
        reducer: State.(Async<T>) -> State
    ): Disposable {
        return this.toObservable().execute(reducer = reducer)
    }

    fun <T, V> Single<T>.execute(
        mapper: (T) -> V,
        reducer: (State, Async<V>) -> State
    ): Disposable {
        return this.toObservable().execute(mapper, reducer)
    }

    fun <T> Observable<T>.execute(
        reducer: State.(Async<T>) -> State
    ): Disposable {
        // The identity mapper keeps the item type unchanged.
        return execute({ it }, reducer)
    }

    /**
     * Sets Loading before subscribing. Each item is then mapped into a Succeed, and an error
     * becomes one final Failed instead of an error signal. For a Single this yields Loading, then
     * exactly one Succeed or Failed.
     */
    fun <T, V> Observable<T>.execute(
        mapper: (T) -> V,
        reducer: State.(Async<V>) -> State
    ): Disposable {
        setState { reducer(Async.Loading()) }
        // The cast widens Succeed<V> to Async<V> so onErrorReturn can emit a Failed into the same
        // stream.
        return this.map { Async.Succeed(mapper(it)) as Async<V> }
            .onErrorReturn { Async.Failed(it) }
            .subscribe {
                setState { reducer(it) }
            }.disposeOnClear()
    }

    /**
     * Same as the extension forms, for callers that pass the source as the first argument.
     */
    @JvmName("executeSingle")
    fun <T> execute(single: Single<T>, reducer: State.(Async<T>) -> State): Disposable =
        single.execute(reducer)

    /**
     * Shares its JVM name with the overload above; the extra mapper parameter keeps the two JVM
     * signatures distinct.
     */
    @JvmName("executeSingle")
    fun <T, V> execute(single: Single<T>, mapper: (T) -> V, reducer: State.(Async<V>) -> State): Disposable =
        single.execute(mapper, reducer)

    @JvmName("executeObservable")
    fun <T, V> execute(observable: Observable<T>, mapper: (T) -> V, reducer: State.(Async<V>) -> State): Disposable =
        observable.execute(mapper, reducer)

    /**
     * Observes one Async property and forwards only Succeed values and Failed errors; Loading and
     * Uninitialized are ignored. A null callback silently skips that outcome. Repeated equal
     * values are dropped by distinctUntilChanged.
     */
    fun <T> asyncSubscribe(
        lifecycleOwner: LifecycleOwner,
        asyncProp: KProperty1<State, Async<T>>,
        succeed: ((T) -> Unit)? = null,
        failed: ((Throwable) -> Unit)? = null
    ) {
        _changeController.map {
            Tuple1(asyncProp(it))
        }.distinctUntilChanged()
            .observe(lifecycleOwner) {
                it?.a?.let { async ->
                    when (async) {
                        is Async.Succeed -> {
                            if (succeed != null) {
                                succeed(async.invoke())
                            }
                        }
                        is Async.Failed -> {
                            if (failed != null) {
                                failed(async.error)
                            }
                        }
                        else -> Unit
                    }
                }
            }
    }

    /**
     * Calls subscriber with the selected value after distinctUntilChanged filters the mapped
     * states, so unrelated state changes are not forwarded.
     */
    fun <A> selectSubscribe(
        lifecycleOwner: LifecycleOwner,
        prop1: KProperty1<State, A>,
        subscriber: (A) -> Unit
    ) {
        _changeController.map {
            Tuple1(prop1(it))
        }.distinctUntilChanged()
            .observe(lifecycleOwner) {
                subscriber(it.a)
            }
    }

    /**
     * Both properties are packed into one tuple, so a change in either triggers a single call
     * carrying both current values.
     */
    fun <A,B> selectSubscribe(
        lifecycleOwner: LifecycleOwner,
        prop1: KProperty1<State, A>,
        prop2: KProperty1<State, B>,
        subscriber: (A,B) -> Unit
    ) {
        _changeController.map {
            Tuple2(prop1(it), prop2(it))
        }.distinctUntilChanged()
            .observe(lifecycleOwner) {
                subscriber(it.a, it.b)
            }
    }

    fun <A,B,C> selectSubscribe(
        lifecycleOwner: LifecycleOwner,
        prop1: KProperty1<State, A>,
        prop2: KProperty1<State, B>,
        prop3: KProperty1<State, C>,
        subscriber: (A,B,C) -> Unit
    ) {
        _changeController.map {
            Tuple3(prop1(it), prop2(it), prop3(it))
        }.distinctUntilChanged()
            .observe(lifecycleOwner) {
                subscriber(it.a, it.b, it.c)
            }
    }

    fun <A,B,C,D> selectSubscribe(
        lifecycleOwner: LifecycleOwner,
        prop1: KProperty1<State, A>,
        prop2: KProperty1<State, B>,
        prop3: KProperty1<State, C>,
        prop4: KProperty1<State, D>,
        subscriber: (A,B,C,D) -> Unit
    ) {
        _changeController.map {
            Tuple4(prop1(it), prop2(it), prop3(it), prop4(it))
        }.distinctUntilChanged()
            .observe(lifecycleOwner) {
                subscriber(it.a, it.b, it.c, it.d)
            }
    }

    /**
     * Disposes every stream registered via disposeOnClear, so no reducer calls setState after the
     * ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    /**
     * Registers this subscription for disposal in onCleared and returns it, so the caller can
     * still dispose it earlier.
     */
    protected fun Disposable.disposeOnClear(): Disposable {
        disposables.add(this)
        return this
    }
}
