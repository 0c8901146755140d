/*
 * Shows the privacy consent text with 2dp rounded corners, links to the user agreement and privacy
 * policy pages, and agree and disagree buttons. render fills the texts and wires the clicks to the
 * callbacks from setBtnClickListener. The companion show() places the view in a non-cancelable
 * dialog whose bind step runs both and whose dismissal clears the callbacks.
 */
package cn.dralatia.filoink.splash.dialog

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.Toast

import cn.dralatia.filoink.BaseApp
import cn.dralatia.filoink.baselib.components.license.ILicense
import cn.dralatia.filoink.databinding.ViewDialogAppPrivacyBinding
import cn.dralatia.filoink.ext.dp2px
import cn.dralatia.filoink.extensions.throttleFirstClick
import cn.dralatia.filoink.splash.SimpleH5WebActivity

import com.blankj.utilcode.util.SpanUtils
import com.dralatia.res_lib.CommonRes
import com.kongzue.dialog.v3.CustomDialog
import com.qmuiteam.qmui.layout.QMUIFrameLayout

class PrivacyDialogView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : QMUIFrameLayout(context, attrs, defStyleAttr) {

    /**
     * Mirrors the agreement checkbox. Until it is true, the agree button only shows a toast.
     */
    private var isAgree = false

    private lateinit var binding: ViewDialogAppPrivacyBinding

    init {
        setRadius(2.dp2px())
        setBackgroundColor(Color.WHITE)

        binding = ViewDialogAppPrivacyBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * When isExplain is true, it shows the follow-up text saying that service cannot continue
     * without consent, with the "disagree and exit" and "agree and continue" labels. Otherwise it
     * shows the first-time notice that lists the requested permissions.
     */
    fun render(isExplain: Boolean) {

        val spannableString = if (!isExplain)
            SpanUtils().append("感谢您信任并使用星河存证APP！").setBold()
                .append(
                    "\n1、为给您提供取证服务，我们可能会申请手机摄像头权限、麦克风权限、手机屏幕录制权限；\n" +
                            "2、为了确保您的证据效力，我们可能会申请位置权限、系统设备权限收集设备信息、日志信息；\n" +
                            "3、为给您提供证据下载服务，我们可能会申请手机存储权限；\n" +
                            "4、我们努力采取各种安全技术保护您的个人信息，未经您同意，我们不会从第三方获取、共享或对外提供您的信息；\n" +
                            "5、您还可以访问、更正、删除您的个人信息。\n"
                ).create()
        else SpanUtils().append(
            "您的信息仅用于为您提供服务，星河存证会坚决保障您的隐私信息安全，具体细节可阅读隐私政策详情。\n" +
                    "如果您仍不同意本隐私协议，很遗憾我们将无法继续为您提供服务。\n"
        ).create()
        binding.tvContent.text = spannableString

        binding.btnNegative.text = if (isExplain) {
            "不同意并退出"
        } else {
            "不同意"
        }

        binding.btnPositive.text = if (isExplain) {
            "同意并继续"
        } else {
            "同意"
        }

        // With no skin model the site is empty, and the links become the relative path
        // /document/privacy.
        val site = CommonRes.res?.skinMobileModel?.pcSite ?: ""
        Log.d("register", "pcsite $site")

        // Avoids a doubled slash: the bases abc/ and abc both give abc/document/privacy.
        val privacyUrl = if (site.endsWith("/")) "${site}document/privacy" else "$site/document/privacy"
        val userUrl = if (site.endsWith("/")) "${site}document/user" else "$site/document/user"

        // The checkbox widget starts from a fresh State, and every later toggle updates isAgree.
        binding.licenseWidget.setState(ILicense.State())
        binding.licenseWidget.onStateChange {
            isAgree = it.checked
        }
        binding.licenseWidget.onLicenseClick {
            SimpleH5WebActivity.route("用户协议", userUrl).go(context)
        }
        binding.licenseWidget.onPrivacyClick {
            SimpleH5WebActivity.route("隐私政策", privacyUrl).go(context)
        }

        binding.btnPositive.throttleFirstClick {
            if (!isAgree) {
                Toast.makeText(BaseApp.INSTANCE, "请先勾选协议", Toast.LENGTH_SHORT).show()
                return@throttleFirstClick
            }
            // Only a checked agreement reaches the grant callback, and a missing listener makes
            // the click a no-op.
            mOnGrantClick?.onClick(this)
        }
        binding.btnNegative.throttleFirstClick {
            mOnDenyClick?.onClick(this)
        }
    }

    private var mOnGrantClick: OnClickListener? = null
    private var mOnDenyClick: OnClickListener? = null

    /**
     * Either listener may be null, and passing null clears it; show() relies on this on dismiss.
     */
    fun setBtnClickListener(onDeny: OnClickListener?, onGrant: OnClickListener?) {
        this.mOnGrantClick = onGrant
        this.mOnDenyClick = onDeny
    }


    companion object {

        fun show(
            context: Context,
            isExplain: Boolean,
            onDeny: OnClickListener,
            onGrant: OnClickListener
        ) {
            val dialogView = PrivacyDialogView(context)
            // Uses 50dp on each side instead of the 20dp default margins of showCustomDialog.
            val margin = 50.dp2px()
            val onBindView = CustomDialog.OnBindView { dialog, v ->
                (v as PrivacyDialogView).apply {
                    render(isExplain)
                    // The deny callback is wrapped so the dialog is dismissed after it runs, while
                    // onGrant is passed through unchanged, so closing the dialog on agreement is
                    // up to the caller.
                    setBtnClickListener(onDeny = { onDeny.onClick(it); dialog.doDismiss() }, onGrant)
                }
            }
            val alertDialog = showCustomDialog(
                context,
                dialogView,
                onBindView = onBindView,
                cancelable = false,
                marginStart = margin,
                marginEnd = margin
            )
            // alertDialog is null when the context is not an AppCompatActivity, in which case
            // nothing was shown and no listener is set.
            alertDialog?.setOnDismissListener { dialogView.setBtnClickListener(null, null) }
        }


    }
}
