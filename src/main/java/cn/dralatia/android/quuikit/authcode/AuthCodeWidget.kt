/*
 * Lays out a horizontal row of one-character EditText boxes whose count follows an
 * AuthCodeAdapter. Setting the adapter registers an observer, so each data change runs render.
 * render adds or removes boxes until their number matches the item count, then rebinds every box.
 * Typing moves focus to the first empty box. Once every box holds text, the boxes are joined into
 * one string, passed to the completion callback and cleared. The key listener clears boxes through
 * delFocus.
 */
package cn.dralatia.android.quuikit.authcode

import android.content.Context
import android.database.DataSetObserver
import android.graphics.drawable.GradientDrawable
import android.text.InputFilter
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import cn.dralatia.android.quuikit.dp2px

class AuthCodeWidget
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var adapterOrNull: AuthCodeAdapter? = null
    // Reading this before an adapter is set throws, whereas render checks adapterOrNull and simply
    // returns.
    var adapter: AuthCodeAdapter
        get() = adapterOrNull ?: throw IllegalStateException("you must set adapter first")
        set(value) {
            // Unregistering from the old adapter stops it from triggering renders, and the notify
            // call renders the new data right away.
            adapterOrNull?.unregisterDataSetObserver(dataObserver)
            adapterOrNull = value
            value.registerDataSetObserver(dataObserver)
            value.notifyDataSetChanged()
        }

    private val dataObserver: DataSetObserver = object : DataSetObserver() {
        override fun onChanged() {
            render()
        }
    }

    private var onComplete: ((code: String) -> Unit)? = null


    init {
        orientation = HORIZONTAL
        showDividers = SHOW_DIVIDER_MIDDLE
        dividerDrawable = GradientDrawable()
            .apply {
                // An empty divider 10dp wide leaves a fixed gap between the boxes.
                setSize(context.dp2px(10), 0)
            }
    }

    // Only a non-empty value moves focus and attempts a commit.
    private val textWatcher = TextWatcherImpl {
        if (it.isNotEmpty()) {
            inputFocus()

            commit()
        }
    }
    private val onKeyListener = OnKeyListenerAdapter { v ->
        delFocus(v)
    }


    fun onComplete(block: ((code: String) -> Unit)?) {
        onComplete = block
    }

    private fun render() {
        val adapter = adapterOrNull ?: return
        val count = adapter.itemCount()

        when {
            childCount > count -> detach(childCount - count)
            // For example, with 4 boxes and 6 items the array holds the indices 4 and 5, because
            // it is built before any box is added.
            count - childCount > 0 -> Array(count - childCount) {
                childCount + it
            }.forEach {
                addEditText(adapter.getView(this, it), it)
            }
        }

        if (count > 0)
            Array(count) { it }
                .forEach {
                    adapter.onBindView(getChildAt(it), adapter.getItem(it))
                }


        invalidate()
        requestLayout()
    }

    // Removes boxes from the end and hands each one to the adapter's cache first, so with 6 boxes
    // and n = 2 it removes index 5 and then index 4.
    private fun detach(n: Int) {
        var count = n
        var index = childCount - 1
        while (index >= 0 && count > 0) {
            val child = getChildAt(index)
            adapterOrNull?.cache(child)
            removeView(child)

            index--
            count--
        }
    }

    // The tag records the box's position, which delFocus compares with the view that sent the key
    // event.
    private fun addEditText(v: View, index: Int) {
        v as EditText


        v.apply {
            tag = index
            addTextChangedListener(textWatcher)
            setOnKeyListener(onKeyListener)
            filters = arrayOf(InputFilter.LengthFilter(1))

            addView(this)
        }
    }

    // move the input focus to the first empty EditText
    private fun inputFocus() {
        if (childCount > 0)
            Array(childCount) { it }
                .forEach {
                    val et = getChildAt(it) as EditText
                    if (et.text.isEmpty()) {
                        et.requestFocus()
                        return
                    }

                }
    }

    //  delete current focus, and set pre focus
    private fun delFocus(v: View) {
        // For example, if the boxes hold 1, 2 and nothing, and the key comes from the third box,
        // that box is empty, so the second box is cleared and focused. If the matched box has
        // text, or it is the first box, only that box is cleared.
        if ((childCount - 1) >= 0)
            Array(childCount) { it }
                .reversed()
                .forEach {
                    val et = getChildAt(it) as EditText
                    if (et.tag == v.tag) {
                        if (et.text.isEmpty() && it >= 1) {
                            (getChildAt(it - 1) as EditText).apply {
                                setText("")
                                requestFocus()
                            }
                        } else {
                            et.setText("")
                        }
                        return
                    }
                }
    }

    private fun reset() {
        if (childCount > 0)
            Array(childCount) { it }
                .forEach {
                    val et = getChildAt(it) as EditText
                    et.setText("")
                }

        getChildAt(0).requestFocus()
    }

    // An empty box only skips its append, but it leaves isFull false, so the callback fires only
    // when every box is filled.
    private fun commit() {
        var isFull = true
        val sb = StringBuilder()
        if (childCount > 0)
            Array(childCount) { it }
                .forEach {
                    val et = getChildAt(it) as EditText
                    if (et.text.isEmpty()) {
                        isFull = false
                        return@forEach
                    }

                    sb.append(et.text)
                }

        // full
        if (isFull) {
            onComplete?.invoke(sb.toString())
            // Clearing the boxes afterwards gets the row ready for the next code and moves focus
            // back to the first box.
            reset()
        }
    }
}
