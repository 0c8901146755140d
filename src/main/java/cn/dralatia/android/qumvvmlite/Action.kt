package cn.dralatia.android.qumvvmlite

/**
 * Marker for anything a store accepts through dispatch; [viewmodel.Async] is one.
 */
interface Action
