/*
 * Runs the registration screen: it gathers a phone number, a place choice and license acceptance,
 * and writes each into RegisterViewModel state. initComponents wires the widgets and presets the
 * place. observeVM then makes the fetch-code button follow the state's _enabled flag and watches
 * the async request. Tapping the button calls requestCode. Success routes to code verification
 * with the current mobile and officeId. Failure goes to the error manager.
 */
package cn.dralatia.filoink.account_module.register

import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import cn.dralatia.android.mvvmlite.MVVMBaseActivity
import cn.dralatia.android.mvvmlite.activityViewModel
import cn.dralatia.android.quuikit.dialog.QuDialogFragment
import cn.dralatia.android.quuikit.errormanager.ActivitySource
import cn.dralatia.android.quuikit.errormanager.QuErrorManager
import cn.dralatia.android.qurouter.Router
import cn.dralatia.filoink.R
import cn.dralatia.filoink.baselib.FLCustomErrorHandler
import cn.dralatia.filoink.baselib.FLCustomErrorParser
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.baselib.components.appbar.FLAppBar
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import cn.dralatia.filoink.baselib.components.dialog.FLLicenseDelegate
import cn.dralatia.filoink.baselib.components.input.common.FLCommonInputWidget
import cn.dralatia.filoink.baselib.components.input.common.ICommonInput
import cn.dralatia.filoink.baselib.components.license.FLLicenseWidget
import cn.dralatia.filoink.baselib.components.license.ILicense
import cn.dralatia.filoink.evis_module.forensicsform.ForensicsPlaceWidget
import cn.dralatia.filoink.evis_module.forensicsform.ForensicsPlaceDialog
import cn.dralatia.filoink.extensions.throttleFirstClick
import com.dralatia.res_lib.CommonRes
import com.ruffian.library.widget.RTextView
import kotlinx.android.synthetic.main.acitivty_register.*

class RegisterActivity : MVVMBaseActivity() {
    // Resolved lazily, so the view model is first fetched when a widget callback or observeVM
    // touches it.
    private val viewModel: RegisterViewModel by lazy {
        activityViewModel(RegisterViewModel::class.java)
    }

    override fun provideLayoutId(): Int {
        return R.layout.acitivty_register
    }

    override fun initState(savedInstanceState: Bundle?) {
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        app_bar.setState(IAppbar.State(Icons.ARROW_LEFT))
        app_bar.onBack { finish() }

        fli_phone.setState(
            ICommonInput.State(
                country = "+86",
                hint = "请输入手机号",
                inputType = FLCommonInputWidget.PHONE
            )
        )
        // Each edit copies the field's content into mobile, so _enabled is recomputed on every
        // keystroke.
        fli_phone.stateChanged {
            // setState reduction return new instance of state.
            viewModel.setState {
                copy(mobile = it.content)
            }
        }

        license_widget.setState(ILicense.State())

        // The checkbox value becomes the accept flag, which _enabled needs to be true.
        license_widget.onStateChange {
            viewModel.accept(it.checked)
        }

        license_widget.onPrivacyClick {
            displayPrivacyDialog()
        }

        license_widget.onLicenseClick {
            displayLicenseDialog()
        }

        // The click does not check the inputs itself; it relies on the button staying disabled
        // until _enabled is true.
        btn_fetch_code.setOnClickListener {
            viewModel.requestCode()
        }

        fli_place.throttleFirstClick {
            ForensicsPlaceDialog.showDialog(this)
        }
        // The clear icon inside the place field empties officeId, which turns _enabled false and
        // disables the button.
        fli_place.findViewById<ImageView>(R.id.et_clear).throttleFirstClick {
            updatePlace("", "")
        }

        // Preset place so officeId starts non-empty and the button can enable before a pick.
        updatePlace("示例机构", "8")
    }

    // Stores placeId as officeId and shows title in the field; passing empty strings clears both.
    fun updatePlace(title: String, placeId: String) {
        viewModel.setState {
            copy(officeId = placeId)
        }
        fli_place.render(title)
    }

    override fun observeVM(savedInstanceState: Bundle?) {
        // Keeps the button's enabled state in step with _enabled.
        viewModel.selectSubscribe(this, RegisterState::_enabled) {
            btn_fetch_code.isEnabled = it
        }

        // The success callback ignores the result and only navigates; the failure callback passes
        // the throwable to handleError.
        viewModel.asyncSubscribe(this, RegisterState::request, {
            toCodeVerify(this)
        }, {
            handleError(it)
        })
    }

    private fun toCodeVerify(host: FragmentActivity) {
        // Reads the current state snapshot, so the route carries the latest mobile and officeId.
        viewModel.withState {
            Router.instance.build("code_verify")
                .with("action", "@register")
                .with("content", it.mobile)
                .with("officeId", it.officeId)
                .go(host)
        }
    }

    private fun displayPrivacyDialog() {
        // A missing site gives an empty base, which yields "/document/privacy". A base of "site/"
        // becomes "site/document/privacy", and "site" becomes "site/document/privacy" too.
        val pcSite = CommonRes.res?.skinMobileModel?.pcSite ?: ""
        Log.d("register", "pcsite ${pcSite}")
        val url = if (pcSite.endsWith("/"))  {
            pcSite + "document/privacy"
        } else {
            pcSite + "/document/privacy"
        }
        QuDialogFragment.Builder(supportFragmentManager)
            .addDelegate(FLLicenseDelegate())
            .putExtras("url", url)
            .setAnim(R.style.dialog_scale_anim)
            .setDimAmount(0.65f)
            .create()
            .show()
    }


    private fun displayLicenseDialog() {
        // Builds the URL the same way as the privacy dialog, but with the document/user path.
        val pcSite = CommonRes.res?.skinMobileModel?.pcSite ?: ""
        Log.d("register", "pcsite ${pcSite}")
        val url = if (pcSite.endsWith("/"))  {
            pcSite + "document/user"
        } else {
            pcSite + "/document/user"
        }
        QuDialogFragment.Builder(supportFragmentManager)
            .addDelegate(FLLicenseDelegate())
            .putExtras("url", url)
            .setAnim(R.style.dialog_scale_anim)
            .setDimAmount(0.65f)
            .create()
            .show()
    }

    private fun handleError(e: Throwable) {
        // Runs the throwable through a parser bound to this activity, then through the custom
        // handler.
        QuErrorManager.with(this)
            .exception()
            .error(e)
            .parser(FLCustomErrorParser(ActivitySource(this)))
            .handler(FLCustomErrorHandler())
            .start()
    }
}
