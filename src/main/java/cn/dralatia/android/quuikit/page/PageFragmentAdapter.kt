/*
 * Holds the fragment list shown by a QuPage and tells registered observers when
 * notifyDataSetChanged is called. initialize attaches it to the pager, whose adapter setter
 * registers and renders at once. update only replaces the list, so a redraw needs a separate
 * notifyDataSetChanged.
 */
package cn.dralatia.android.quuikit.page

import android.database.DataSetObservable
import android.database.DataSetObserver

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class PageFragmentAdapter(
    private var items: List<Fragment>,
    private val pager: QuPage,
    val manager: FragmentManager
) {

    private val dataSetObservable = DataSetObservable()

    fun registerDataSetObserver(observer: DataSetObserver) {
        dataSetObservable.registerObserver(observer)
    }

    fun unregisterDataSetObserver(observer: DataSetObserver) {
        dataSetObservable.unregisterObserver(observer)
    }

    fun notifyDataSetChanged() {
        dataSetObservable.notifyChanged()
    }

    /**
     * QuPage finds added fragments by this tag, so two items of the same class share one tag.
     */
    fun getTag(position: Int) = getItem(position).javaClass.simpleName

    val count: Int
        get() = items.size

    fun getItem(position: Int): Fragment = items[position]

    fun initialize() {
        pager.adapter = this
    }

    fun update(items: List<Fragment>) {
        this.items = items
    }
}
