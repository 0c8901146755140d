/*
 * Packs two selected properties so they are compared together by equals.
 */
package cn.dralatia.android.quredux

data class Tuple2<A, B> (val a: A, val b:B)
