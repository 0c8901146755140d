package cn.dralatia.android.mvvmlite

/**
 * Marker for the immutable state a [BaseViewModel] holds; implement it on a data class so copy and
 * equality work.
 */
interface IState
