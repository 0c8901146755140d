/*
 * Shows a text passed in as the "content" router argument; the app bar gets a left-arrow start
 * icon, its back action finishes the current activity, and the string fills the content view.
 */
package cn.dralatia.filoink.media_module.text

import android.widget.TextView

import cn.dralatia.android.qurouter.QuActivityManager
import cn.dralatia.android.qurouter.parse
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.baselib.components.appbar.FLAppBar
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import cn.dralatia.filoink.common.BaseActivity
import cn.dralatia.filoink.media_module.R

class ContentPreviewActivity : BaseActivity() {
    override fun getLayoutRes(): Int = R.layout.activity_preview_text

    override fun initWidget() {
        findViewById<FLAppBar>(R.id.app_bar).setState(IAppbar.State(startIcon = Icons.ARROW_LEFT))
        findViewById<FLAppBar>(R.id.app_bar).onBack { QuActivityManager.INSTANCE.finishActivity() }
        // The as String cast throws if the argument is absent, null or not a String.
        val content: String  = parse(this,"content") as String
        findViewById<TextView>(R.id.tv_content).text = content
    }
}
