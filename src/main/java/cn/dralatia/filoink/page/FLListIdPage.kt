/*
 * Carries the id key of a requested page; null means the first page.
 */
package cn.dralatia.filoink.page

data class FLListIdPage(val curPage: Any?)
