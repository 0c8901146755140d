/*
 * Wraps a single value of type A, and its constructor can only be called inside this module.
 */
package cn.dralatia.android.qumvvmlite.viewmodel

data class Tuple1<A> internal constructor(val a: A)
