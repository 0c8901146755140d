/*
 * A FrameLayout that shows one fragment from a PageFragmentAdapter and hides the rest, all inside
 * its own container id. Setting adapter moves the observer to the new adapter, takes its
 * FragmentManager and renders at once. Each data change re-runs showFragment at the stored
 * position. A fragment is added on its first show and found by its tag later.
 */
package cn.dralatia.android.quuikit.page

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

class QuPage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The order matters: the old adapter stops notifying before the manager is replaced, and the
     * final notify draws the new list right away.
     */
    var adapter: PageFragmentAdapter? = null
        set(value) {
            field?.unregisterDataSetObserver(dataSetObserver)
            field = value
            manager = field?.manager
            field?.registerDataSetObserver(dataSetObserver)
            field?.notifyDataSetChanged()
        }

    /**
     * Kept so a data change redraws the same position.
     */
    private var current: Int = 0

    private val dataSetObserver = object : DataSetObserver() {
        override fun onChanged() {
            render()
        }
    }


    fun setCurrent(position: Int) {
        showFragment(position)
    }

    private fun render() {
        setCurrent(current)
    }

    private var manager: FragmentManager? = null

    // Shows the fragment at the current position and hides all others, using tags to find added fragments.
    private fun showFragment(
        position: Int,
        reset: Boolean = false,
        allowingStateLoss: Boolean = false
    ) {
        current = position
        // With no manager, the transaction is null and every later step does nothing.
        val transaction = manager?.beginTransaction()
        // Fragments of an earlier item list in this view are hidden too; the current one is shown
        // again below.
        manager?.fragments?.filter { it.id == id }?.forEach { transaction?.hide(it) }
        val count = adapter?.count ?: 0
        if (count > 0) {
            for (i in 0 until count) {
                if (i == current) {
                    if (reset) {
                        remove(transaction, i)
                        add(transaction, i)
                    } else {
                        show(transaction, i)
                    }
                } else {
                    hide(transaction, i)
                }
            }
        }
        // commitNow runs synchronously and throws if state was already saved; the other branch
        // skips that check.
        if (allowingStateLoss) {
            transaction?.commitNowAllowingStateLoss()
        } else {
            transaction?.commitNow()
        }
    }

    private fun add(transaction: FragmentTransaction?, position: Int) {
        val fragment = adapter?.getItem(position)
        val tag = adapter?.getTag(position)
        // Throws if no adapter is set; the fragment goes into the container with this view's id.
        transaction?.add(id, fragment!!, tag!!)
    }

    private fun remove(transaction: FragmentTransaction?, position: Int) {
        val tag = adapter?.getTag(position)
        manager?.findFragmentByTag(tag)?.let { transaction?.remove(it) }
    }

    /**
     * The first show of a position adds its fragment; later shows reuse the added one.
     */
    private fun show(transaction: FragmentTransaction?, position: Int) {
        val tag = adapter?.getTag(position)
        val fragment = manager?.findFragmentByTag(tag)
        if (fragment == null) {
            add(transaction, position)
        } else {
            transaction?.show(fragment)
        }
    }

    private fun hide(transaction: FragmentTransaction?, position: Int) {
        val tag = adapter?.getTag(position)
        manager?.findFragmentByTag(tag)?.let { transaction?.hide(it) }
    }
}
