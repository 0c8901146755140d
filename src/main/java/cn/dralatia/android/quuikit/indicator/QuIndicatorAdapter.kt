/*
 * Supplies indicator item views from a single BaseDelegate, which creates and binds each view
 * through an IndicatorHolder. The delegate also receives scroll-progress and selection callbacks
 * for the QuIndicator's children. update replaces the items and notifies observers so the
 * indicator re-renders, and initialize attaches this adapter to its indicator.
 */
package cn.dralatia.android.quuikit.indicator

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.dralatia.android.quuikit.QuUICachedAdapter

class QuIndicatorAdapter(
        private val indicator: QuIndicator,
        private var items: List<IndicatorVO>
) : QuUICachedAdapter<IndicatorVO>() {

    var currentIndex: Int = 0
        private set

    private val bindMap: MutableList<BaseDelegate> = mutableListOf()

    override fun onCreateView(parent: ViewGroup, position: Int): View {
        // Every method that uses the delegate calls bindMap.first(), which throws on an empty
        // list, so add must run before views are created or callbacks arrive.
        val type = bindMap.first()
        val inflater = LayoutInflater.from(parent.context)
        val view = type.onCreateView(inflater, parent, items[position])
        type.onCreateHolder(IndicatorHolder(view))
        return view
    }

    override fun onBindView(view: View, data: IndicatorVO) {
        val type = bindMap.first()
        // A new holder is made on every bind, so its view lookups are not reused from one bind to
        // the next.
        type.onBindHolder(IndicatorHolder(view), data)
    }

    override fun itemCount(): Int {
        return items.size
    }

    fun getItem(position: Int): IndicatorVO {
        return items[position]
    }

    fun add(delegate: BaseDelegate): QuIndicatorAdapter {
        check(bindMap.isEmpty()) { "only support single delegate" }
        bindMap.add(delegate)
        return this
    }

    fun initialize() {
        indicator.setAdapter(this)
    }

    fun update(newItems: List<IndicatorVO>) {
        this.items = newItems
        super.notifyDataSetChanged()
    }

    fun onLeave(index: Int, percent: Float, leftToRight: Boolean) {
        val delegate = bindMap.first()
        delegate.onLeave(index, indicator.getChildAt(index), percent, leftToRight)
    }

    fun onEnter(index: Int, percent: Float, leftToRight: Boolean) {
        val delegate = bindMap.first()
        delegate.onEnter(index, indicator.getChildAt(index), percent, leftToRight)
    }

    fun setCurrentIndex(position: Int) {
        val delegate = bindMap.first()
        currentIndex = position

        // Walks every child and tells the delegate whether it sits at position; for example,
        // position 1 with 3 children gives false, true, false.
        val childCount = indicator.childCount
        if (childCount > 0) {
            repeat(childCount) {
                val view = indicator.getChildAt(it)
                delegate.onSelected(view, it == position)
            }
        }
    }
}
