package cn.dralatia.android.mvvmlite

/**
 * Data class; two tuples are equal only when a, b, c and d are all equal.
 */
data class Tuple4<out A, out B, out C, out D>(val a: A, val b: B, val c: C, val d: D)
