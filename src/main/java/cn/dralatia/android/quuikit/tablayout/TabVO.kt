package cn.dralatia.android.quuikit.tablayout

/**
 * The data of one tab in a QuTabLayout.
 */
interface TabVO
