// Stand-in for com.hhda.andcommon's view helpers (library not available here): show or hide a view.
package com.hhda.andcommon.util

import android.view.View

/**
 * VISIBLE when [show] is true, otherwise GONE (the view gives up its layout space).
 */
fun View.ifShow(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}
