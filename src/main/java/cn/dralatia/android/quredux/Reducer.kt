package cn.dralatia.android.quredux

//根据action由旧State计算新State
typealias Reducer<State> = (state: State, action: Action) -> State
