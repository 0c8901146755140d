// Stand-in for RWidgetHelper's RLinearLayout (library not served here): a LinearLayout whose
// background, border and corner radius per state are set through `helper` or the XML attributes
// in stubs/res/values/rwidget_attrs.xml.
package com.ruffian.library.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.ruffian.library.widget.helper.RBaseHelper

open class RLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val helper = RBaseHelper(this, attrs)
}
