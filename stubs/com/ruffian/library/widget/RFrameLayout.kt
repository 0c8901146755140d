// Stand-in for RWidgetHelper's RFrameLayout (library not served here): a FrameLayout whose
// background, border and corner radius per state are set through `helper` or the XML attributes
// in stubs/res/values/rwidget_attrs.xml.
package com.ruffian.library.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.ruffian.library.widget.helper.RBaseHelper

open class RFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val helper = RBaseHelper(this, attrs)
}
