/*
 * Fallback screen for files with no preview; the app bar's back action and the confirm button both
 * call close, which finishes the current activity through the router's activity manager.
 */
package cn.dralatia.filoink.media_module.unsupport

import cn.dralatia.android.qurouter.QuActivityManager
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.baselib.components.appbar.FLAppBar
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import cn.dralatia.filoink.common.BaseActivity
import cn.dralatia.filoink.media_module.R

import com.ruffian.library.widget.RTextView

/**
 * 非图片等文件预览 activity
 */
class NotSupportPreviewActivity : BaseActivity() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_unsupport_preview
    }

    override fun initWidget() {
        findViewById<FLAppBar>(R.id.app_bar).setState(IAppbar.State(startIcon = Icons.ARROW_LEFT))

        findViewById<FLAppBar>(R.id.app_bar).onBack {
            close()
        }

        findViewById<RTextView>(R.id.btn_confirm).setOnClickListener {
            close()
        }
    }

    /**
     * Single exit path shared by both handlers, so a change to how this screen closes is made only
     * here.
     */
    private fun close() {
        QuActivityManager.INSTANCE.finishActivity()
    }
}
