package cn.dralatia.android.quredux

//中间件：可在action到达reducer前后做处理，调用next将action交给下一环
typealias Middleware<State> = (store: IStore<State>, action: Action, next: (Action) -> Unit) -> Unit
