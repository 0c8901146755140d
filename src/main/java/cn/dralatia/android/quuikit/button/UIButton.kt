/*
 * Button whose background is built once, at construction, from four custom attributes: fill colour
 * list, corner radius, border width and border colour. The attributes are read and the typed array
 * is recycled before applyBackground configures the drawable, so attribute changes after
 * construction have no effect.
 */
package cn.dralatia.android.quuikit.button

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import cn.dralatia.android.quuikit.R
import cn.dralatia.android.quuikit.applyBackground
import cn.dralatia.android.quuikit.dp2px

class UIButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatButton(context, attrs, defStyleAttr) {

    private val color: ColorStateList?
    private val radius: Int
    private val borderWidth: Int
    private val borderColor: ColorStateList?

    init {
        context.obtainStyledAttributes(attrs, R.styleable.UIButton).also {
            color = it.getColorStateList(R.styleable.UIButton_qu_uikit_ui_button_color)
            // The radius falls back to whatever dp2px returns for 2 when the attribute is absent.
            radius = it.getDimensionPixelSize(
                R.styleable.UIButton_qu_uikit_ui_button_radius,
                dp2px(
                    context,
                    2
                )
            )

            borderWidth = it.getDimensionPixelSize(
                R.styleable.UIButton_qu_uikit_ui_button_border_width,
                0
            )

            borderColor = it.getColorStateList(R.styleable.UIButton_qu_uikit_ui_button_border_color)
        }.recycle()
        this.applyBackground {
            if (this@UIButton.color != null) {
                setColor(this@UIButton.color)
            }
            // A border is drawn only when both a non-zero width and a colour were given; a width
            // on its own leaves no stroke.
            if (borderWidth != 0 && borderColor != null) {
                setStroke(borderWidth, borderColor)
            }
            setCornerRadius(radius.toFloat())
        }

    }

}
