/*
 * Holds the page number requested by FLPageHandler.
 */
package cn.dralatia.filoink.page

data class FLPage(val curPage:Int)
