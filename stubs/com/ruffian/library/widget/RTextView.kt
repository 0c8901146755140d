// Stand-in for RWidgetHelper's RTextView (library not served here): a TextView whose background,
// border, corner radius and text colour per state are set through `helper` or the XML attributes
// in stubs/res/values/rwidget_attrs.xml.
package com.ruffian.library.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.ruffian.library.widget.helper.RTextViewHelper

open class RTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    val helper = RTextViewHelper(this, attrs)
}
