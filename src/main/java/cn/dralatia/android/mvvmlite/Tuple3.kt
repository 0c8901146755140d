/*
 * Immutable three-value holder; data class supplies equality, hashing and destructuring.
 */
package cn.dralatia.android.mvvmlite

data class Tuple3<out A, out B, out C>(val a: A, val b: B, val c: C)
