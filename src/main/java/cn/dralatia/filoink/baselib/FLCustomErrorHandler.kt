/*
 * Turns parsed errors into UI feedback. Server, Network, Internal and Unknown errors become a
 * toast of their message. Invalid errors go to business, which first checks the caller's ignore
 * list and passes matching codes to ignoreCodeHandler. Other codes map to dialogs, some of which
 * navigate through the Router, and anything left over becomes a toast. Dialogs use
 * source.fragmentManager, while toasts and navigation use source.context.
 */
package cn.dralatia.filoink.baselib

import android.content.Context

import cn.dralatia.android.qurouter.Router
import cn.dralatia.android.quuikit.dialog.QuDialogFragment
import cn.dralatia.android.quuikit.dialog.createAlertDialog
import cn.dralatia.android.quuikit.dialog.delegate.CommonDelegate
import cn.dralatia.android.quuikit.errormanager.QuError
import cn.dralatia.android.quuikit.errormanager.Source
import cn.dralatia.android.quuikit.errormanager.parser.ErrorParser
import cn.dralatia.android.quuikit.toast.StandardDelegate
import cn.dralatia.android.quuikit.toast.SweetToast
import cn.dralatia.filoink.baselib.components.dialog.FLConfirmDelegate
import cn.dralatia.filoink.constants.Codes

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils

/**
 * A null ignoreCodeList ignores nothing. If a code is listed but ignoreCodeHandler is null, that
 * error is dropped with no feedback.
 */
class FLCustomErrorHandler(
    private val ignoreCodeList: List<Int>? = null,
    private val ignoreCodeHandler: ((Source, code: Int, msg: String) -> Unit)? = null
) : ErrorParser.OnErrorHandler {

    override fun handle(source: Source, error: QuError) {
        // Only Invalid carries a code used for dispatch. Every other listed kind is shown as a
        // plain toast of its message.
        when (error) {
            is QuError.Server, is QuError.Network, is QuError.Internal, is QuError.Unknown -> {
                showToast(source, error.msg)
            }
            is QuError.Invalid -> {
                business(source, error.code, error.msg)
            }
        }
    }

    private fun business(source: Source, code: Int, msg: String) {
        // The ignore check runs before the code switch, so listing a code such as 1010 also
        // suppresses its dialog.
        if (ignoreCodeList != null && ignoreCodeList.contains(code)) {
            ignoreCodeHandler?.invoke(source, code, msg)
            return
        }
        when (code) {
            // This is a two-button dialog. Only the positive button routes to account/auth, and
            // the negative button just closes the dialog.
            1010 -> {
                QuDialogFragment.Builder(source.fragmentManager)
                    .setTitle("温馨提示")
                    .setMessage("为了保障存证、取证的有效性，请您先进行身份认证")
                    .setNegativeListener("取消")
                    .setPositiveListener("去认证") {
                        toStartAuth(source.context)
                    }
                    .addDelegate(CommonDelegate())
                    .setDimAmount(0.65f)
                    .create()
                    .show()
            }
            // This is a single-button dialog whose button opens user_centre.
            1020 -> {
                QuDialogFragment.Builder(source.fragmentManager)
                    .setTitle("温馨提示")
                    .setMessage("当前认证失败，请重新认证")
                    .setPositiveListener("立即查看") {
                        toUserCentre(source.context)
                    }
                    .addDelegate(FLConfirmDelegate())
                    .setDimAmount(0.65f)
                    .create()
                    .show()
            }
            // This dialog only informs the user; its button has no action beyond closing.
            1021 -> {
                QuDialogFragment.Builder(source.fragmentManager)
                    .setTitle("温馨提示")
                    .setMessage("您正处于实名认证中，请在实名认证完成后使用该功能")
                    .setPositiveListener("我知道了")
                    .addDelegate(FLConfirmDelegate())
                    .setDimAmount(0.65f)
                    .create()
                    .show()
            }
            // All five codes share one alert. Only COIN_IN_ARREARS changes its wording, inside
            // getBalanceNotEnoughDialog.
            3003, 3101, 3102, Codes.COIN_INSUFFICIENT, Codes.COIN_IN_ARREARS -> {
                getBalanceNotEnoughDialog(code, source)
            }
            else -> {
                // Any code without a case falls back to a toast of the server message.
                showToast(source, msg)
            }
        }
    }

    private fun toUserCentre(context: Context) {
        // Navigation goes through the Router singleton by route path, using the source's context.
        Router.getInstance()
            .build("user_centre")
            .go(context)
    }

    private fun toStartAuth(context: Context) {
        Router.getInstance()
            .build("account/auth")
            .go(context)
    }

    private fun showToast(source: Source, msg: String) {
        // The toast is built fresh on each call with the standard delegate styling.
        SweetToast.Builder(source.context)
            .addDelegate(StandardDelegate())
            .setText(msg)
            .create()
            .show()
    }

    private fun getBalanceNotEnoughDialog(code: Int, source: Source) {
        // COIN_IN_ARREARS gets the frozen-account text. The other four codes get the
        // insufficient-balance text.
        val content = if (code == Codes.COIN_IN_ARREARS) {
            "当前存证币数为负，账户已被冻结，充值印币后可继续操作"
        } else {
            "存证币不足，请充值后再试！"
        }
        // The body is a span coloured with textMainColor, so the alert gets a CharSequence rather
        // than plain text.
        val span = SpanUtils()
            .append(content)
            .setForegroundColor(ColorUtils.getColor(R.color.textMainColor))
            .create()

        // This is a one-button alert built from a FragmentManager extension, with a title, a body
        // and a dismiss label.
        source.fragmentManager.createAlertDialog(
            "温馨提示",
            span,
            "我知道了"
        ).show()
    }
}
