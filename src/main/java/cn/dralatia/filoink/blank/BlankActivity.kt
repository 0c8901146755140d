/*
 * Screen that only shows the activity_blank layout through BaseActivity's getLayoutRes hook.
 */
package cn.dralatia.filoink.blank

import cn.dralatia.filoink.R
import cn.dralatia.filoink.common.BaseActivity

class BlankActivity : BaseActivity() {
    override fun getLayoutRes(): Int = R.layout.activity_blank
}
