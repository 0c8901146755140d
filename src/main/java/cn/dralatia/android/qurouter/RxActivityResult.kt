/*
 * Starts an activity for result through a headless ProxyFragment attached to the caller's fragment
 * manager, and returns the resulting Intent as an Observable. The proxy is looked up or added
 * while the object is being constructed. The source must therefore already be a FragmentActivity
 * or a Fragment whose manager can commit at that point.
 */
package cn.dralatia.android.qurouter

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import io.reactivex.Observable

class RxActivityResult private constructor(
        private val source: Any,
        private val intent: Intent
) {
    class Builder(val source: Any, val intent: Intent) {
        fun build(): RxActivityResult {
            return RxActivityResult(this)
        }
    }

    companion object {
        val TAG = ProxyFragment::class.java.name
    }

    private val proxy: ProxyFragment = createProxy(TAG)

    private val manager: FragmentManager
        get() {
            when (source) {
                is FragmentActivity -> return source.supportFragmentManager
                is Fragment -> return source.childFragmentManager
                else -> throw  IllegalStateException("unknown source: $source")
            }
        }

    private constructor(builder: Builder) : this(builder.source, builder.intent)

    fun goForResult(): Observable<Intent> {
        return proxy.delegateStartActivityForResult(intent)
    }

    private fun createProxy(tag: String): ProxyFragment {
        // Reuses one proxy per fragment manager, found by its class-name tag.
        var fg = manager.findFragmentByTag(tag) as? ProxyFragment
        if (fg == null) {
            fg = ProxyFragment()
        }
        if (!fg.isAdded) {
            // commitNow attaches the proxy synchronously, so it can start the activity immediately
            // in goForResult.
            manager.beginTransaction().add(fg, tag).commitNow()
        }
        return fg
    }
}
