/*
 * Holds one state and changes it when an action passes down a chain of middleware that ends in the
 * combined reducers. The chain runs on the main thread. Each new state is stored and pushed into a
 * LiveData, which whole-state and selected-property subscribers observe through
 * distinctUntilChanged. Rx sources are turned into Loading, Succeed or Failed values and written
 * into the state through setState.
 */
package cn.dralatia.android.quredux

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cn.dralatia.android.qulivedata.distinctUntilChanged
import cn.dralatia.android.qulivedata.map
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlin.reflect.KProperty1

abstract class BaseStore <State: IState>
    (
    initialState: State,
    reducers: List<Reducer<State>>,
    middleware: List<Middleware<State>>
): IStore<State> {
    /**
     * This is read and replaced without locking, and each write also sets LiveData's value, which
     * must happen on the main thread.
     */
    private var _state: State = initialState
    /**
     * Dispatches made off the main thread are posted here so that the chain runs on the main
     * looper.
     */
    private val dispatcherHandler = Handler(Looper.getMainLooper())
    //将多个Reducer整合
    private val reducer = combineReducers(reducers)
    //对middleware进行封装
    private val _dispatchers = createDispatchers(
        middleware,
        createReduceAndNotify()
    )

    //用于通知状态改变
    private val _changeController = MutableLiveData<State>().apply {
        this.value = initialState
    }

    //管理订阅
    private val disposables = CompositeDisposable()

    //返回一个包含有调用链的Dispatcher,
    //list中的顺序调用方向为:
    //user -> mid0 -> mid1 -> ... -> midN -> reduceAndNotify
    private fun createDispatchers(
        middleware: List<Middleware<State>>,
        reduceAndNotify: (Action) -> Unit
    ): List<(Action) -> Unit> {
        // The list starts with the reducer end. With middleware [m0, m1], m1 wraps
        // reduceAndNotify, then m0 wraps m1's wrapper, and the reversed list is [m0-wrapper,
        // m1-wrapper, reduceAndNotify], so index 0 is the entry point.
        val list = mutableListOf(reduceAndNotify)
        //从最后一个中间件开始包装，每个中间件的next为其后的dispatcher
        middleware.reversed().forEach { mid ->
            val first = list.last()
            list.add({mid(this, it, first)})
        }
        return list.reversed()
    }

    //调用链末端：执行reducer并通知状态改变
    private fun createReduceAndNotify(): (Action) -> Unit {
        return { action: Action ->
            //拿reducer处理state
            val state = this.reducer(_state, action)
            //保存状态
            this._state = state
            //通知状态改变
            this._changeController.value = state
        }
    }

    //整合多个Reducer为一个Reducer
    private fun combineReducers(reducers: List<Reducer<State>>): Reducer<State> {
        // Reducers run in list order, and each one receives the previous one's output; with an
        // empty list the state comes back unchanged.
        return { state, action ->
            reducers.fold(state) { acc, reducer -> reducer(acc, action) }
        }
    }

    //给State使用的Dispatch，走最前面的中间件开始
    override fun dispatch(action: Action) {
        //切换到主线程调用
        if(Looper.getMainLooper() == Looper.myLooper()) {
            // On the main thread the whole chain runs synchronously, so the state is already
            // updated when dispatch returns.
            this._dispatchers[0](action)
        } else {
            // Off the main thread the action is queued, so state read right after dispatch may not
            // include it yet.
            dispatcherHandler.post {
                this._dispatchers[0](action)
            }
        }
    }

    //设置State
    override fun setState(stateSetter: (state: State)-> State) {
        // This skips the middleware and reducers entirely, and like the chain it must run on the
        // main thread because it sets the LiveData value.
        val state = stateSetter(_state)
        this._state = state
        this._changeController.value = state
    }

    //获取当前State
    override val state: State
    get() = _state

    //尝试性的获取State
    override fun withState(stateGetter: (state: State) -> Unit) {
        stateGetter(_state)
    }

    //订阅状态变化
    override fun subscribe(lifecycleOwner: LifecycleOwner, subscriber: (State)-> Unit) {
        _changeController
            .distinctUntilChanged()
            .observe(lifecycleOwner) {
                subscriber(it)
            }
    }

    //订阅State以及某个相关属性
    override fun <A> selectSubscribe(
        lifecycleOwner: LifecycleOwner,
        prop1: KProperty1<State, A>,
        subscriber: (A)-> Unit
    ) {
        _changeController
            .map { Tuple1(prop1.get(it)) }
            .distinctUntilChanged()
            .observe(lifecycleOwner){
                subscriber(it.a)
            }
    }

    //订阅State以及某两个相关属性
    override fun <A, B> selectSubscribe(
        lifecycleOwner: LifecycleOwner,
        prop1: KProperty1<State, A>,
        prop2: KProperty1<State, B>,
        subscriber: (A, B)-> Unit
    ) {
        _changeController
            .map { Tuple2(prop1.get(it), prop2.get(it)) }
            .distinctUntilChanged()
            .observe(lifecycleOwner){
                subscriber(it.a, it.b)
            }
    }

    //订阅Single
    //mapper: 将Single的返回结果映射为一个想要的结果
    //asyncSetter: 将mapper的结果保存
    override fun <T, V> Single<T>.execute(
        mapper: (T) -> V,
        asyncSetter: (state: State, async: Async<V>) -> State
    ): Disposable {
        // A Single emits one value or one error, so this produces Loading followed by exactly one
        // Succeed or Failed.
        return this.toObservable().execute(mapper, asyncSetter)
    }

    //订阅Observable
    //mapper: 将Observable的onNext值映射为一个想要的结果
    //asyncSetter: 将mapper的结果保存，可能有多次调用的情况
    override fun <T, V> Observable<T>.execute(
        mapper: (T) -> V,
        asyncSetter: (state: State, async: Async<V>) -> State
    ): Disposable {
        // Loading is written when the subscription starts, and every setState here runs on the
        // thread that subscribes or emits, which must be the main thread.
        return doOnSubscribe { setState { asyncSetter(it, Async.Loading()) } }
            .map<Async<V>> { Async.Succeed(mapper(it)) } //将V转换为Async<V>
            .onErrorReturn { Async.Failed(it) }//将异常转换为Async.Failed
            .subscribe { async ->
            //订阅回调
            setState{ asyncSetter(it, async) } //更新State
        }
    }

    //将订阅交给disposables统一管理
    override fun Disposable.disposeOnClear(): Disposable {
        disposables.add(this)
        // Returning the same disposable lets this be chained directly after execute.
        return this
    }
}
