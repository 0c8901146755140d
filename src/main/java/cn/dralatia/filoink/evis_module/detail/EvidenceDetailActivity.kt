/*
 * Shows the detail screen for one piece of evidence as a list built from four row delegates, whose
 * taps call into the view model or open dialogs. Results come back through state subscriptions and
 * lead to a media player, a preview, a certificate viewer or the notarize flow. initWidget wires
 * the list and requests the detail, and observeVM then pushes items into the list and reacts to
 * the notarize, confirm and toDetailAction results.
 */
package cn.dralatia.filoink.evis_module.detail

import android.view.Gravity

import androidx.recyclerview.widget.RecyclerView

import cn.dralatia.android.quuikit.dialog.QuDialogFragment
import cn.dralatia.android.quuikit.sweetadapter.bind
import cn.dralatia.android.quuikit.sweetadapter.update
import cn.dralatia.android.qurouter.Router
import cn.dralatia.android.qurouter.parse
import cn.dralatia.android.utillib.chooser.choose
import cn.dralatia.filoink.R
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.baselib.components.appbar.FLAppBar
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import cn.dralatia.filoink.baselib.components.dialog.FLAudioPlayerDelegate
import cn.dralatia.filoink.baselib.components.dialog.FLNotarizeDelegate
import cn.dralatia.filoink.baselib.spf.SpfDelight
import cn.dralatia.filoink.baselib.spf.action.OnNotarize
import cn.dralatia.filoink.common.BaseActivity
import cn.dralatia.filoink.common.mvrx.isFail
import cn.dralatia.filoink.common.mvrx.isSuccess
import cn.dralatia.filoink.evis_module.category.CategoryType
import cn.dralatia.filoink.evis_module.detail.delegate.ConfirmDelegate
import cn.dralatia.filoink.evis_module.detail.delegate.ItemDelegate
import cn.dralatia.filoink.evis_module.detail.delegate.SectionDelegate
import cn.dralatia.filoink.evis_module.detail.delegate.TypeDelegate
import cn.dralatia.filoink.evis_module.photo.preview.PhotoPreviewActivity

import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.viewModel
import com.dralatia.res_lib.CommonRes

class EvidenceDetailActivity : BaseActivity() {

    companion object {
        const val PATH = "evidence_detail"
    }

    private val viewModel: EvidenceDetailViewModel by viewModel()

    override fun getLayoutRes(): Int = R.layout.activity_evidence_detail

    override fun initWidget() {
        findViewById<FLAppBar>(R.id.app_bar).apply {
            setState(IAppbar.State(Icons.ARROW_LEFT, "证据详情"))
            onBack { finish() }
        }
        // TypeDelegate taps go to checkCoin, whose outcome returns through toDetailAction.
        // ItemDelegate taps go to open, and ConfirmDelegate taps show the notarize confirmation
        // dialog.
        findViewById<RecyclerView>(R.id.rcv_list).bind()
            .add(TypeDelegate{ viewModel.checkCoin(it) })
            .add(SectionDelegate())
            .add(ItemDelegate{ open(it) })
            .add(ConfirmDelegate{ displayNotarizeDialog(it)})
            .initialize()

        // The detail request takes the values parsed under "category_type" and "id". The rows
        // appear later, through the items subscription.
        viewModel.getDetail(parse("category_type"), parse("id"))
    }

    override fun observeVM() {
        val list = findViewById<RecyclerView>(R.id.rcv_list)
        // There is no UniqueOnly here, so the list is updated each time items changes.
        viewModel.selectSubscribe(this, EvidenceDetailState::items) {
            list.update(it)
        }
        // UniqueOnly with its own id per subscription makes each notarize result be handled once,
        // not again when the subscription restarts.
        viewModel.selectSubscribe(this, EvidenceDetailState::notarize, UniqueOnly("notarize")) {
            it.isSuccess { toNotarize(it) }
            it.isFail { error -> handleError(error) }
        }

        // A successful confirm carries the certificate URL requested in open.
        viewModel.selectSubscribe(this, EvidenceDetailState::confirm, UniqueOnly("confirm")) {
            it.isSuccess { openCert(it) }
            it.isFail { error -> handleError(error) }
        }

        viewModel.selectSubscribe(this, EvidenceDetailState::toDetailAction, UniqueOnly("toDetailAction")) { action ->
            action.isSuccess {
                // Only TypeDelegate.State successes are routed. Any other success value is
                // ignored.
                if (it is TypeDelegate.State) {
                    toDetail(it)
                }
            }
            action.isFail { error -> handleError(error) }
        }
    }

    private fun toDetail(state: TypeDelegate.State) {
        with(state) {
            // Video and Screen both use the same "video_player" route. The !! on resources,
            // content and thumbnail throws if that field is null for the chosen category, while a
            // null size becomes an empty string.
            when (this.type) {
                CategoryType.Audio -> displayAudioPlayer(state)
                CategoryType.Video -> Router.getInstance().build("video_player").with("url", resources!!).go(this@EvidenceDetailActivity)
                CategoryType.Screen -> Router.getInstance().build("video_player").with("url", resources!!).go(this@EvidenceDetailActivity)
                // The file title and resource go to choose, with toNotSupport passed as its
                // lambda.
                CategoryType.File -> this@EvidenceDetailActivity.choose(title, checkNotNull(resources)) { toNotSupport() }.start()
                // The preview always starts at index 0 of photoList.
                CategoryType.Photo -> PhotoPreviewActivity.route(0, photoList).go(this@EvidenceDetailActivity)
                CategoryType.Content -> Router.getInstance().build("content_preview").with("content", content!!).go(this@EvidenceDetailActivity)
                CategoryType.Web -> Router.getInstance().build("web_screenshot_preview")
                    .with("size", size ?: "")
                    .with("raw_url", resources!!)
                    .with("thumbnai_url", thumbnail!!)
                    .go(this@EvidenceDetailActivity)
            }
        }
    }

    /**
     * This is reached only from the dialog's positive button, after the user confirms.
     */
    private fun notarize(state: ConfirmDelegate.State) {
        viewModel.notarize(state.id, state.type)
    }

    private fun displayNotarizeDialog(state: ConfirmDelegate.State) {
        // The name and logo fall back to empty strings when the skin model or its fields are null.
        val name = CommonRes.res?.skinCommonModel?.notarizeName ?: ""
        val logo = CommonRes.res?.skinCommonModel?.notarizeLogoPic ?: ""

        // The header icon is a fixed mipmap, while the delegate gets the skin logo. The price text
        // is a fixed range.
        QuDialogFragment.Builder(supportFragmentManager)
            .setTitle("确认申请公证")
            .putExtras("provider_icon", R.mipmap.ic_notarize_logo)
            .putExtras("provider_name", name)
            .putExtras("price", "￥600.00~1200.00")
            .setNegativeListener("取消")
            .setPositiveListener("确定") { notarize(state) }
            .addDelegate(FLNotarizeDelegate(name, logo, "todo"))
            .setDimAmount(0.65f)
            .create()
            .show()
    }

    private fun displayAudioPlayer(state: TypeDelegate.State) {
        // checkNotNull throws before the dialog is built if the audio resources are null.
        QuDialogFragment.Builder(supportFragmentManager)
            .setGravity(Gravity.BOTTOM)
            .setTitle(state.title)
            .putExtras("url", checkNotNull(state.resources))
            .addDelegate(FLAudioPlayerDelegate())
            .setAnim(R.style.dialog_bottom_anim)
            .setDimAmount(0.65f)
            .create()
            .show()
    }

    private fun open(state: ItemDelegate.State) {
        // Items without a certificate URL are not tappable; icon must then be non-null or the
        // call below throws.
        if (state.certUrl == null) {
            return
        }

        // The certificate link arrives through the confirm subscription, which hands it to
        // openCert.
        viewModel.getConfirm(state.icon!!, state.certUrl!!)
    }

    private fun openCert(url: String) {
        Router.getInstance().build("/pdfPreview").with("url", url).go(this)
    }

    private fun toNotSupport() {
        Router.getInstance().build("not_support_preview").go(this)
    }

    private fun toNotarize(guid: String) {
        // OnNotarize is dispatched with the returned guid before moving to the completion screen.
        SpfDelight.INSTANCE.dispatch(OnNotarize(guid))
        Router.getInstance().build("notarize_complete").go(this)
    }

}
