/*
 * Runs a form for filing a content evidence record, where the user enters a name and content,
 * picks a forensics place and submits through EvidenceContentViewModel. Each input forwards its
 * changes to the view model. One subscription watches name, content and officeId to enable or
 * disable submit. A second watches the request to drive the progress dialog, navigation and error
 * handling. Every back action goes through ifDropFromData.
 */
package cn.dralatia.filoink.evis_module.content

import android.view.KeyEvent
import android.widget.ImageView
import cn.dralatia.android.qurouter.QuActivityManager
import cn.dralatia.android.quuikit.dialog.createCommonDialog
import cn.dralatia.android.quuikit.dialog.createProgressDialog
import cn.dralatia.filoink.R
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import cn.dralatia.filoink.baselib.components.form.IFormInput
import cn.dralatia.filoink.common.BaseActivity
import cn.dralatia.filoink.common.mvrx.isComplete
import cn.dralatia.filoink.common.mvrx.isFail
import cn.dralatia.filoink.common.mvrx.isLoading
import cn.dralatia.filoink.common.mvrx.isSuccess
import cn.dralatia.filoink.evis_module.category.CategoryType
import cn.dralatia.filoink.evis_module.complete.EvisCompleteActivity
import cn.dralatia.filoink.evis_module.forensicsform.ForensicsPlaceDialog
import cn.dralatia.filoink.extensions.throttleFirstClick
import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.viewModel
import com.airbnb.mvrx.withState
import com.dralatia.res_lib.CommonRes
import kotlinx.android.synthetic.main.activity_evidence_content.*

class EvidenceContentActivity : BaseActivity() {

    private val viewModel: EvidenceContentViewModel by viewModel()

    // Created on first use and then reused, so show and hide always act on the same dialog
    // instance.
    private val progressDialog by lazy { createProgressDialog("提交中...") }

    override fun getLayoutRes() = R.layout.activity_evidence_content

    override fun initWidget() {

        // Sets the initial bar without submitEnabled; renderAppBar replaces this state once the
        // first view model state is delivered.
        app_bar.setState(
            IAppbar.State(
                startIcon = Icons.ARROW_LEFT,
                title = "内容存证",
                submit = "提交"
            )
        )

        app_bar.onBack { ifDropFromData() }
        app_bar.onSubmit { viewModel.submit() }

        evidence_type.setState(IFormInput.State("存证类型", "", "内容存证", false, false))
        evidence_name.setState(IFormInput.State("存证名称", hint = "请输入存证名称"))
        evidence_name.contentChanged { name ->
            viewModel.onNameChanged(name)
        }

        evidence_content.setState(IFormInput.State("存证内容", hint = "请输入存证内容"))
        evidence_content.contentChanged { content ->
            viewModel.onContentChange(content)
        }

        // Falls back to empty tips when the fee rules or any nested field is null.
        feeTips.renderTips(CommonRes.feeRules?.content?.descp?:"")

        forensics_place.throttleFirstClick { ForensicsPlaceDialog.showDialog(this) }

        // The clear icon resets both title and id to empty, which disables submit until another
        // place is chosen.
        forensics_place.findViewById<ImageView>(R.id.et_clear)
            .throttleFirstClick { updatePlace("", "") }

        // Preselects a default place so the form starts with a non-empty officeId.
        updatePlace("广东省茂名市正大公证处", "8")
    }

    // Keeps the view model's officeId and the shown title in step; empty strings clear the
    // selection.
    fun updatePlace(title: String, placeId: String) {
        viewModel.onOfficeIDChange(placeId)
        forensics_place.render(title)
    }

    override fun observeVM() {

        // Submit is enabled only when all three fields are non-empty, e.g. name "a", content "b",
        // office "" gives a disabled submit.
        viewModel.selectSubscribe(
            this,
            EvidenceContentState::name,
            EvidenceContentState::content,
            EvidenceContentState::officeId
        ) { name, content, office ->
            renderAppBar(name, content, office)
        }

        // UniqueOnly keeps an already delivered request value from being replayed on
        // resubscription, so a past success does not navigate again.
        viewModel.selectSubscribe(
            this,
            EvidenceContentState::request,
            UniqueOnly("request")
        ) { req ->
            req.isLoading { progressDialog.show() }
            // Hiding on completion covers both success and failure before the matching branch
            // runs.
            req.isComplete { progressDialog.hide() }
            req.isSuccess { toComplete() }
            req.isFail(this::handleError)
        }
    }

    private fun renderAppBar(name: String, content: String, office: String) {
        app_bar.setState(
            IAppbar.State(
                startIcon = Icons.ARROW_LEFT,
                title = "内容存证",
                submit = "提交",
                submitEnabled = name.isNotEmpty() && content.isNotEmpty() && office.isNotEmpty()
            )
        )
    }

    private fun ifDropFromData() {
        withState(viewModel) {
            // Only name and content count as user data; the office is prefilled, so it is not
            // checked.
            if (it.name.isEmpty() && it.content.isEmpty()) {
                close()
            } else {
                createCommonDialog(
                    "确认退出",
                    "退出后，该内容存证将无法保留，是否确认退出？",
                    onConfirm = { close() }).show()
            }
        }
    }

    private fun toComplete() {
        EvisCompleteActivity.route(CategoryType.Content).go(this)
    }

    private fun close() {
        QuActivityManager.INSTANCE.finishActivity()
    }

    // The back key runs the discard check and is consumed, so only that check can close the page.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        if (KeyEvent.KEYCODE_BACK == keyCode) {
            ifDropFromData()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    companion object {
        const val PATH = "evidence_content"
    }
}
