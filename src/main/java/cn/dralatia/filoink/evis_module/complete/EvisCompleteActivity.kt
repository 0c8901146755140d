/*
 * Shows a finishing screen once evidence in one category is done, and offers three ways to leave
 * it. A caller builds the launch with route, passing the category and an overtime flag. When the
 * screen starts, initData posts the category on "refresh_evidence_list", and initWidget then fills
 * the app bar, the hints and a clickable span. The back arrow and the confirm button both call
 * toMain, and the system back key is ignored. The link in the span instead goes to main page 1 and
 * posts the category on "category_type" 200 ms later.
 */
package cn.dralatia.filoink.evis_module.complete

import android.content.Intent
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.View
import cn.dralatia.android.qurouter.IRouter
import cn.dralatia.android.qurouter.QuActivityManager
import cn.dralatia.android.qurouter.Router
import cn.dralatia.android.qurouter.parse
import cn.dralatia.android.quuikit.richtxt.QuSpan
import cn.dralatia.filoink.R
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import cn.dralatia.filoink.common.BaseActivity
import cn.dralatia.filoink.databinding.ActivityEvisCompleteBinding
import cn.dralatia.filoink.evis_module.category.CategoryType
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ThreadUtils
import com.jeremyliao.liveeventbus.LiveEventBus

class EvisCompleteActivity : BaseActivity() {
    companion object {
        const val PATH = "evidence_complete"

        const val ARG_TYPE = "category_type"
        const val ARG_IS_OVER_TIME = "ARG_IS_OVER_TIME"

        /**
         * Returns the builder without navigating, so the caller must still launch it; isOverTime
         * is false unless given.
         */
        fun route(type: CategoryType, isOverTime: Boolean = false): IRouter {
            return Router.getInstance()
                .build(PATH)
                .with(ARG_TYPE, type)
                .with(ARG_IS_OVER_TIME, isOverTime)
        }
    }

    private lateinit var binding: ActivityEvisCompleteBinding

    override fun createContentView(): View {
        binding = ActivityEvisCompleteBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        super.initData()
        // Other screens listening on this key get the finished category so they can reload their
        // lists.
        LiveEventBus.get<CategoryType>("refresh_evidence_list").post(parse(ARG_TYPE))
    }

    override fun initWidget() {
        val state = State(parse<CategoryType>(ARG_TYPE))

        binding.appBar.onBack {
            toMain()
        }

        binding.appBar.setState(IAppbar.State(Icons.ARROW_LEFT, state.categoryType.title))

        // Without LinkMovementMethod the onClick of the QuSpan never fires; the transparent
        // highlight hides the tap background.
        binding.tvHint2.movementMethod = LinkMovementMethod.getInstance();
        binding.tvHint2.highlightColor = Color.TRANSPARENT;

        binding.btnConfirm.text = "我知道了"
        binding.btnConfirm.setOnClickListener {
            toMain()
        }

        binding.tvHint1.text = String.format(getString(R.string.evidence_complete), state.evisType)
        parse<Boolean>(ARG_IS_OVER_TIME)

        val text = QuSpan.Builder()
            .append("您可以前往")
            .append("「证据列表」").setColor(ColorUtils.getColor(R.color.mainColor))
            .onClick {
                // CLEAR_TOP with SINGLE_TOP reuses a running "main" and drops this screen above
                // it, rather than stacking a new copy.
                Router.getInstance().build("main").with("pageNum", 1)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP).go(this)
                // Let the main page switch to this category once it is shown
                ThreadUtils.runOnUiThreadDelayed(
                    {
                        LiveEventBus.get<CategoryType>("category_type").post(parse(ARG_TYPE))
                    },
                    200
                )
            }
            .append("查看${state.evisType}详情！").create().richTxt()
        binding.tvHint2.text = text
    }

    private fun toMain() {
        // "main" matches the path routed to in the link above, so that screen is the one kept.
        QuActivityManager.INSTANCE
            .finishAllActivityExcept("main")
    }

    /**
     * Left empty so the system back key does nothing.
     */
    override fun onBackPressed() {
        // 禁止返回
    }
}
