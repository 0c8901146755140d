/*
 * Draws statuses for QuStatusLayout: a delegate says which StatusVO types it accepts, creates the
 * view, and binds a StatusAdapter holder with the status.
 */
package cn.dralatia.android.quuikit.statuslayout

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Draws one kind of status in a QuStatusLayout.
 */
abstract class BaseDelegate {

    abstract fun isForViewType(status: StatusVO): Boolean

    abstract fun onCreateView(inflater: LayoutInflater, parent: ViewGroup, position: Int): View

    abstract fun onBindHolder(holder: StatusAdapter.VH, status: StatusVO)
}
