package cn.dralatia.filoink.account_module.aboutUs

import cn.dralatia.filoink.R
import cn.dralatia.filoink.account_module.aboutUs.component.Copyright
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.baselib.components.appbar.FLAppBar
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import cn.dralatia.filoink.common.BaseActivity
import com.dralatia.res_lib.CommonRes

class AboutUsActivity : BaseActivity() {

    /**
     * Kept as a field so the app bar's back callback finishes this activity.
     */
    private val onBack: () -> Unit = {
        this.finish()
    }

    override fun initWidget() {
        this.findViewById<FLAppBar>(R.id.app_bar).setState(IAppbar.State(startIcon = Icons.ARROW_LEFT, title = "关于我们"))
        this.findViewById<FLAppBar>(R.id.app_bar).onBack(onBack)

        // If the skin, its model or its pictures are missing, the chain yields null and the logo
        // becomes an empty string.
        val logo = CommonRes.res?.skinMobileModel?.otherPics?.weixinQrPic ?: ""
        this.findViewById<Copyright>(R.id.copyright).render("示例机构", logo)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_about_us
    }

    companion object {
        const val PATH = "account/aboutUs"
    }
}
