package cn.dralatia.android.quredux

//用于selectSubscribe，将所选属性打包为对应类型
//可以进行data class的比较，从而达到以类似分组的方式进行订阅
data class Tuple1<A> (val a: A)
