/*
 * Feeds a list of integers to an AuthCodeWidget, one input box per item, and hands view creation
 * and binding to a single delegate. It is set up by chained calls: addDelegate and onComplete
 * configure it. initialize then gives the completion callback to the widget and attaches this
 * adapter to it, which triggers the first render.
 */
package cn.dralatia.android.quuikit.authcode

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.dralatia.android.quuikit.QuUICachedAdapter

class AuthCodeAdapter(private val target: AuthCodeWidget, private var items: List<Int>) :
    QuUICachedAdapter<Int>() {
    private var onComplete: ((String) -> Unit)? = null

    private val bindMap: MutableList<BaseDelegate> = mutableListOf()

    override fun itemCount(): Int {
        return items.size
    }

    override fun onCreateView(parent: ViewGroup, position: Int): View {
        // addDelegate must be called first, because with no delegate first() throws.
        val delegate = bindMap.first()
        val inflater = LayoutInflater.from(parent.context)
        return delegate.onCreateView(inflater, parent, position).also(delegate::onViewCreated)
    }

    override fun onBindView(view: View, data: Int) {
        bindMap.first().onBindView(view, data)
    }

    fun getItem(index: Int): Int {
        return items[index]
    }

    fun update(newItems: List<Int>) {
        items = newItems
        notifyDataSetChanged()
    }

    fun addDelegate(delegate: BaseDelegate): AuthCodeAdapter {
        // A second delegate is rejected, so bindMap holds at most one entry.
        if (bindMap.isNotEmpty()) throw IllegalStateException("only support single delegate")
        bindMap.add(delegate)
        return this
    }

    fun onComplete(block: (String) -> Unit): AuthCodeAdapter {
        onComplete = block
        return this
    }

    fun initialize(): AuthCodeAdapter {
        // Call this last, because it passes on whatever callback onComplete has set so far.
        target.onComplete(onComplete)
        target.adapter = this
        return this
    }
}
