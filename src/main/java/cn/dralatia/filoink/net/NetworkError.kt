package cn.dralatia.filoink.net

// 通用异常错误
class NetworkError(val msg: String, val code: Int) : Throwable(msg)
