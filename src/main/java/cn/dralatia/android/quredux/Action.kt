package cn.dralatia.android.quredux

/**
 * Marker for everything that can be dispatched to a store.
 */
interface Action
