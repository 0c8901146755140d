package cn.dralatia.android.quredux

/**
 * Marker for a store's state; implementations are immutable data classes changed through copy().
 */
interface IState
