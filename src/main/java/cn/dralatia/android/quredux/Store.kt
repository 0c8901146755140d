package cn.dralatia.android.quredux

/**
 * The store used by callers: reducers run in list order, middleware wraps dispatch in list order.
 */
class Store<State : IState>(
    initialState: State,
    reducers: List<Reducer<State>>,
    middleware: List<Middleware<State>>
) : BaseStore<State>(initialState, reducers, middleware)
