/*
 * Immutable single-value holder; data class supplies equality, hashing and copy.
 */
package cn.dralatia.android.mvvmlite

data class Tuple1<out A>(val a: A)
