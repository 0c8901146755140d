/*
 * Lets a RecyclerView build a SweetAdapter and push new items to it. The adapter is attached only
 * when initialize() is called on it.
 */
package cn.dralatia.android.quuikit.sweetadapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.bind(manager: RecyclerView.LayoutManager = LinearLayoutManager(context)): SweetAdapter = SweetAdapter(this, manager)

fun RecyclerView.update(newItems: List<ItemVO>) {
    val adapter = this.adapter
    // Any other adapter, or no adapter, is silently ignored.
    when (adapter) {
        is SweetAdapter -> {
            adapter.update(newItems)
        }
    }
}
