/*
 * Immutable two-value holder; covariant types allow assigning to wider-typed tuples.
 */
package cn.dralatia.android.mvvmlite

data class Tuple2<out A, out B>(val a: A, val b: B)
