/*
 * Sets a result Intent built by init under the given code, then finishes the activity.
 */
package cn.dralatia.android.qurouter

import android.content.Intent
import androidx.fragment.app.FragmentActivity

inline fun FragmentActivity.setResultThenFinish(code: Int, init: Intent.() -> Unit) {
    setResult(code, Intent().apply(init))
    finish()
}
