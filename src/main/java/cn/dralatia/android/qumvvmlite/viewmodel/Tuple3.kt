/*
 * Immutable generic triple of three values, with data-class equality, destructuring and copy.
 */
package cn.dralatia.android.qumvvmlite.viewmodel

data class Tuple3<out A, out B, out C>(
    val a: A,
    val b: B,
    val c: C
)
