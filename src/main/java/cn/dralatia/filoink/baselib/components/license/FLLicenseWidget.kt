/*
 * Shows a check toggle and an agreement sentence whose two tappable links call the privacy and
 * license listeners. curState is an observable property, so every assignment redraws the check
 * icon through render. A click computes the flipped state with trigger and passes it to setState,
 * which also notifies the onStateChange listener. The spans and the click subscription are built
 * on attach, and the subscription is disposed on detach.
 */
package cn.dralatia.filoink.baselib.components.license

import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.dralatia.android.quuikit.iconfont.QuIconView
import cn.dralatia.filoink.baselib.R

import com.blankj.utilcode.util.SpanUtils
import com.jakewharton.rxbinding3.view.clicks

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import kotlin.properties.Delegates

class FLLicenseWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ILicense {

    private val disposables = CompositeDisposable()

    init {
        inflate(context, R.layout.component_fl_license, this)
    }

    private var onLicenseClick: (() -> Unit)? = null

    private var onPrivacyClick: (() -> Unit)? = null

    private var onStateChange: ((ILicense.State) -> Unit)? = null
    /**
     * The callback runs only on assignment, so before the first setState the icon comes from the
     * layout, not from render.
     */
    private var curState: ILicense.State by Delegates.observable(ILicense.State()) { _, _, _ ->
        render()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findViewById<QuIconView>(R.id.btn_check).apply {
            clicks()
                .map { curState.trigger() }
                .subscribe { setState(it) }
                .disposeOnDetached()
        }

        val spannableString = SpanUtils()
            .append("勾选即代表同意 ")
            .setForegroundColor(Color.parseColor("#ff666666"))
            .append("《隐私政策》 ")
            .setClickSpan(Color.parseColor("#ff5a91e0"), false) {
                // The listener is read when the span is tapped, so it can be set after attach.
                onPrivacyClick?.invoke()
            }
            .append("和 ")
            .setForegroundColor(Color.parseColor("#ff666666"))
            .append("《用户协议》 ")
            .setClickSpan(Color.parseColor("#ff5a91e0"), false) {
                onLicenseClick?.invoke()
            }.create()

        findViewById<TextView>(R.id.tv_license).apply {
            text = spannableString
            // LinkMovementMethod lets the click spans receive taps; the transparent highlight
            // hides the background drawn on tap.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.clear()
    }

    internal fun render() {
        findViewById<QuIconView>(R.id.btn_check).icon(curState.icon)
    }

    private fun Disposable.disposeOnDetached(): Disposable {
        disposables.add(this)
        return this
    }

    override fun onStateChange(block: (ILicense.State) -> Unit) {
        onStateChange = block
    }

    override fun setState(state: ILicense.State) {
        curState = state
        // Fires for external setState calls as well as for clicks, after render has already run.
        onStateChange?.invoke(curState)
    }

    override fun onLicenseClick(listener: () -> Unit) {
        onLicenseClick = listener
    }

    /**
     * Not part of ILicense, so only callers holding this class can set it.
     */
    fun onPrivacyClick(listener: () -> Unit) {
        onPrivacyClick = listener
    }
}
