package cn.dralatia.android.quuikit.indicator

/**
 * The data of one mark in a QuIndicator.
 */
interface IndicatorVO
