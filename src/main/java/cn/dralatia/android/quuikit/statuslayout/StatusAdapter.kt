/*
 * Maps StatusVO items to views through delegates registered with add. The first delegate whose
 * isForViewType accepts an item creates and binds its view. update replaces the list and notifies,
 * which makes the attached QuStatusLayout render again. VH gives delegates cached view lookups and
 * chained setters.
 */
package cn.dralatia.android.quuikit.statuslayout

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.dralatia.android.quuikit.QuUICachedAdapter

class StatusAdapter(
    private var items: List<StatusVO>,
    private val statusLayout: QuStatusLayout
) : QuUICachedAdapter<StatusVO>() {
    /**
     * Order matters here: lookups take the first match, and first throws NoSuchElementException
     * when no delegate accepts the item.
     */
    private val bindMap = mutableListOf<BaseDelegate>()


    override fun onCreateView(parent: ViewGroup, position: Int): View {
        return bindMap.first {
            it.isForViewType(items[position])
        }.onCreateView(
            LayoutInflater.from(parent.context),
            parent,
            position
        )
    }


    override fun onBindView(view: View, data: StatusVO) {
        bindMap.first {
            it.isForViewType(data)
        }.onBindHolder(VH(view), data)
    }

    /**
     * Get current counts.
     */
    override fun itemCount(): Int {
        return items.size
    }


    /**
     * get data of current adapter
     */
    fun getItem(position: Int): StatusVO {
        return items[position]
    }


    /**
     * Add delegate
     */
    fun add(delegate: BaseDelegate): StatusAdapter {
        bindMap.add(delegate)
        return this
    }


    /**
     * Strup config
     */
    fun initialize() {
        // Call this after adding delegates, because setAdapter notifies at once and rendering with
        // no matching delegate throws.
        statusLayout.setAdapter(this)
    }


    /**
     * Refresh data source while adapter already existed.
     */
    fun update(newItems: List<StatusVO>) {
        // The given list is kept as it is and is read by index during render.
        this.items = newItems
        notifyDataSetChanged()
    }

    /**
     * A fresh VH is built for each bind, so its id cache lasts only one onBindHolder call.
     */
    class VH(val containerView: View) {
        private val views = SparseArray<View>()

        fun <T : View> getView(id: Int): T {
            var view = views.get(id)
            // A missing id stores null, so the next call searches for it again.
            if (view == null) {
                view = containerView.findViewById<View>(id)
                views.put(id, view)
            }
            return view as T
        }

        /**
         * Runs mapper once and passes its result to binder, with this VH as the receiver.
         */
        fun <T> bind(mapper: () -> T, binder: VH.(item: T) -> Unit) {
            binder(mapper())
        }


        /**
         * TextView
         */
        fun setText(id: Int, text: String): VH {
            getView<TextView>(id).text = text
            return this
        }

        /**
         * ImageView
         */
        fun setImageResource(id: Int, res: Int): VH {
            getView<ImageView>(id).setImageResource(res)
            return this
        }


        /**
         * @function Ternary operator.
         * @param predicate
         */
        fun ifShow(id: Int, predicate: () -> Boolean) {
            // Uses GONE rather than INVISIBLE, so a hidden view takes no space.
            getView<View>(id).visibility = if (predicate.invoke()) View.VISIBLE else View.GONE
        }
    }
}
