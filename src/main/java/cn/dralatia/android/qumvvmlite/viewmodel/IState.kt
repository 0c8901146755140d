package cn.dralatia.android.qumvvmlite.viewmodel

/**
 * Marker for the immutable state a store holds; implement it on a data class so copy and equality
 * work.
 */
interface IState
