/*
 * Lets the user choose a default office: the chosen id is sent to the view model, whose state
 * decides whether the app bar's submit button is enabled. Submitting starts the update request,
 * and its result either shows a success toast and closes the screen or is passed to handleError.
 * On start the field is prefilled with a default office, so submit can be enabled without the user
 * touching anything.
 */
package cn.dralatia.filoink.account_module.modifyOffice

import android.widget.ImageView

import cn.dralatia.android.quuikit.toast.showToast
import cn.dralatia.filoink.R
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import cn.dralatia.filoink.common.BaseActivity
import cn.dralatia.filoink.common.mvrx.isFail
import cn.dralatia.filoink.common.mvrx.isSuccess
import cn.dralatia.filoink.evis_module.forensicsform.ForensicsPlaceDialog
import cn.dralatia.filoink.extensions.throttleFirstClick

import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.viewModel

import kotlinx.android.synthetic.main.activity_modify_office.*

class ModifyOfficeActivity : BaseActivity() {
    private val vm: ModifyOfficeViewModel by viewModel()

    override fun getLayoutRes(): Int = R.layout.activity_modify_office

    override fun initWidget() {
        // The first bar state has no submit button; the _enabled subscription replaces it with one
        // that has submit.
        app_bar
            .setState(IAppbar.State(startIcon = Icons.ARROW_LEFT, title = "默认公证处"))

        app_bar.onBack { finish() }
        app_bar.onSubmit { vm.onComplete() }

        fli_place.throttleFirstClick {
            ForensicsPlaceDialog.showDialog(this)
        }
        // Clearing sends an empty id, which makes _enabled false and so disables submit.
        fli_place.findViewById<ImageView>(R.id.et_clear).throttleFirstClick {
            updatePlace("", "")
        }

        //预填充一个
        updatePlace("广东省茂名市正大公证处", "8")
    }

    // Sets the view model's id and the shown text together so that the submit state matches what
    // is displayed.
    fun updatePlace(title: String, placeId: String) {
        vm.onOfficeId(placeId)
        fli_place.render(title)
    }

    override fun observeVM() {
        vm.selectSubscribe(this, ModifyOfficeState::_enabled) {
            app_bar.setState(IAppbar.State(startIcon = Icons.ARROW_LEFT, title = "默认公证处", submit = "完成", submitEnabled = it))
        }

        // UniqueOnly stops a result from being delivered again on resubscribe, so the toast and
        // finish run only once.
        vm.selectSubscribe(this, ModifyOfficeState::request, UniqueOnly("request")) {
            it.isSuccess {
                showToast("公证处修改成功")
                finish()
            }
            it.isFail(::handleError)
        }
    }

}
