/*
 * Builds the user-centre screen as a RecyclerView of row delegates and connects each row's click
 * lambda to navigation, a dialog or a view-model call. Rows are registered once in initWidget, and
 * observeVM keeps the list, the dialogs and the toasts in step with slices of UserCentreState.
 * Profile changes from the shared app store are passed to the view model through syncProfile.
 * Logging out shows a progress dialog and, on success, routes to login and calls
 * finishAllActivity.
 */
package cn.dralatia.filoink.account_module.userCentre

import android.Manifest
import android.util.Log
import cn.dralatia.android.qurouter.QuActivityManager
import cn.dralatia.android.qurouter.Router
import cn.dralatia.android.quuikit.dialog.createBottomSheetDialog
import cn.dralatia.android.quuikit.dialog.createCommonDialog
import cn.dralatia.android.quuikit.dialog.createProgressDialog
import cn.dralatia.android.quuikit.dialog.delegate.ListItemDelegate
import cn.dralatia.android.quuikit.errormanager.ActivitySource
import cn.dralatia.android.quuikit.errormanager.QuErrorManager
import cn.dralatia.android.quuikit.sweetadapter.bind
import cn.dralatia.android.quuikit.sweetadapter.buildin.Divider2
import cn.dralatia.android.quuikit.sweetadapter.update
import cn.dralatia.android.quuikit.toast.showToast
import cn.dralatia.android.quimagepicker.MediaType
import cn.dralatia.android.qupermission.permission
import cn.dralatia.filoink.R
import cn.dralatia.filoink.account_module.AuthInfoInterceptor
import cn.dralatia.filoink.account_module.userCentre.delegate.AuthDelegate
import cn.dralatia.filoink.account_module.userCentre.delegate.ClearDelegate
import cn.dralatia.filoink.account_module.userCentre.delegate.EmailDelegate
import cn.dralatia.filoink.account_module.userCentre.delegate.LogoutDelegate
import cn.dralatia.filoink.account_module.userCentre.delegate.MobileDelegate
import cn.dralatia.filoink.account_module.userCentre.delegate.ModifyPwdDelegate
import cn.dralatia.filoink.account_module.userCentre.delegate.UpdateDelegate
import cn.dralatia.filoink.account_module.userCentre.delegate.UserInfoDelegate
import cn.dralatia.filoink.baselib.FLCustomErrorHandler
import cn.dralatia.filoink.baselib.FLCustomErrorParser
import cn.dralatia.filoink.baselib.RuntimeDenied
import cn.dralatia.filoink.baselib.components.delegates.AppBarDelegate
import cn.dralatia.filoink.baselib.po.AppState
import cn.dralatia.filoink.baselib.spf.SpfDelight
import cn.dralatia.filoink.common.BaseActivity
import cn.dralatia.filoink.common.mvrx.isFail
import cn.dralatia.filoink.common.mvrx.isLoading
import cn.dralatia.filoink.common.mvrx.isSuccess
import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.viewModel
import kotlinx.android.synthetic.main.activity_user_centre.rcv_list

class UserCentreActivity : BaseActivity() {
    companion object {
        const val PATH = "user_centre"
    }

    /**
     * Used by the logout flow: it is shown while logout is loading and hidden again in toLogin.
     */
    private val progressDialog = createProgressDialog("加载中...")

    /**
     * Created on first use, when showUploadAvatarLoading first emits, and then shown or dismissed
     * by that flag.
     */
    private val uploadAvatarLoading by lazy { createProgressDialog("上传中...") }

    val vm: UserCentreVM by viewModel()

    /**
     * These option titles must match the strings compared in onAvatarItemClick, or choosing an
     * option does nothing.
     */
    private val upgradeAvatar =
        { _: UserInfoDelegate.State -> createBottomSheetDialog(listOf("拍照", "从手机相册中选择"), ::onAvatarItemClick).show() }

    /**
     * Passes the current username as old_value so the username route starts from it.
     */
    private val upgradeUsername = { state: UserInfoDelegate.State ->
        Router.getInstance().build("account/username").with("old_value", state.username).go(this)
        Unit
    }

    private val toBindEmail = { state: EmailDelegate.State ->
        Router.getInstance().build("account/getCode").with("action", "@bind_email").go(this)
        Unit
    }

    /**
     * Only a row titled exactly 密码 opens modify_pwd, and every other title opens modify_office.
     */
    private val toModifyPwd = { state: ModifyPwdDelegate.State ->
        if (state.title == "密码") {
            Router.getInstance().build("modify_pwd").go(this)
        } else {
            Router.getInstance().build("modify_office").go(this)
            Unit
        }
        Unit
    }

    /**
     * The interceptor is attached to this route before navigation starts.
     */
    private val toAuthResult = { state: AuthDelegate.State ->
        Router.getInstance()
            .build("account/authResult")
            .addInterceptor(AuthInfoInterceptor())
            .go(this)
        Unit
    }
    /**
     * Hides the dialog before leaving, then opens login and closes the activity stack through
     * QuActivityManager.
     */
    private val toLogin = { _: Any ->
        progressDialog.hide()
        Router.getInstance().build("login").go(this)
        QuActivityManager.INSTANCE.finishAllActivity()
    }

    /**
     * Storage and camera permissions are requested together for both options, even though only the
     * camera option uses the camera.
     */
    private fun onAvatarItemClick(state: ListItemDelegate.State) {
        val list = listOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )
        // Both denial callbacks are empty, so a denial leaves the screen as it is.
        permission()
            .runtime()
            .permission(list)
            .denied(RuntimeDenied({ }, { }, false))
            .granted {
                // Runs only after every permission is granted, and then branches on the title of
                // the option the user picked.
                when (state.title) {
                    "拍照" -> vm.requestCamera(this)
                    "从手机相册中选择" -> vm.useImagePicker(this, MediaType.Gallery)
                }
            }.start()
    }

    private val errorHandler = { error: Throwable ->
        QuErrorManager.with(this)
            .exception()
            .error(error)
            .parser(
                FLCustomErrorParser(ActivitySource(this))
            )
            .handler(
                FLCustomErrorHandler()
            )
            .start()
    }

    override fun getLayoutRes(): Int = R.layout.activity_user_centre

    override fun initWidget() {
        // With no item animator, rows redraw without change animations each time a new items list
        // is pushed.
        rcv_list.itemAnimator = null
        // Every delegate is added before initialize is called.
        rcv_list.bind()
            .add(AppBarDelegate({ finish() }))
            .add(UserInfoDelegate(upgradeUsername, upgradeAvatar))
            .add(MobileDelegate())
            .add(ModifyPwdDelegate(toModifyPwd))
            .add(EmailDelegate(toBindEmail))
            .add(AuthDelegate(toAuthResult))
            .add(
                ClearDelegate {
                    // The cache is cleared only when the user confirms in the dialog.
                    createCommonDialog("清除缓存", "您确认要清除缓存吗？", onConfirm = {
                        vm.clearCache()
                    }
                    ).show()
                }
            )
            .add(UpdateDelegate())
            .add(Divider2())
            .add(
                LogoutDelegate {
                    vm.logout()
                }
            )
            .initialize()
    }

    override fun observeVM() {
        // UniqueOnly keyed by name delivers each value only once, so the toast does not repeat
        // when the subscription is made again.
        vm.selectSubscribe(this, UserCentreState::clearCache, UniqueOnly("clearCache")) {
            it.isSuccess {
                showToast("清除成功")
            }
        }

        // This subscription has no UniqueOnly key, so the current logout value is delivered again
        // whenever it resubscribes.
        vm.selectSubscribe(this, UserCentreState::logout) {
            it.isLoading {
                progressDialog.show()
            }
            it.isSuccess(toLogin)
        }

        vm.selectSubscribe(this, UserCentreState::items) {
            // Each emission replaces the adapter's contents with the new items.
            rcv_list.update(it)
        }

        vm.selectSubscribe(
            this,
            UserCentreState::showUploadAvatarLoading,
            UniqueOnly("showUploadAvatarLoading")
        ) {
            if (it) uploadAvatarLoading.show() else uploadAvatarLoading.dismiss()
        }

        // Only failures of the avatar upload are handled here, and they are sent to handleError.
        vm.selectSubscribe(this, UserCentreState::upgradeAvatar, UniqueOnly("upgradeAvatar")) {
            it.isFail(::handleError)
        }
        // Whenever the stored user info changes, it is logged and pushed into the view model so
        // that the rows can be rebuilt.
        SpfDelight.INSTANCE.store.selectSubscribe(this, AppState::userInfo) {
            Log.d("userCentre", "profile $it")
            vm.syncProfile(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Called after super.onResume, so the view model can refresh its state each time the
        // screen returns to the foreground.
        vm.onResume()
    }
}
