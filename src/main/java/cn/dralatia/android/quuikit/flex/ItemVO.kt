package cn.dralatia.android.quuikit.flex

/**
 * The data of one child in a QuFlexLayout.
 */
interface ItemVO
