/*
 * Immutable generic pair of two values, with data-class equality and copy.
 */
package cn.dralatia.android.qumvvmlite.viewmodel

data class Tuple2<out A, out B>(
    val a: A,
    val b: B
)
