/*
 * Shows a list of areas for choosing a legal person's nationality or region, and returns the
 * chosen area code to the screen that opened it. On start it reads the incoming area code, sets up
 * the list with a click delegate, and asks the view model to load the data. Each change to the
 * view model's areaList is then pushed into the list. Tapping an item finishes the activity with
 * that code as its result.
 */
package cn.dralatia.filoink.account_module.auth.selectLocation

import android.content.Intent
import android.os.Bundle

import cn.dralatia.android.mvvmlite.MVVMBaseActivity
import cn.dralatia.android.mvvmlite.activityViewModel
import cn.dralatia.android.qurouter.parse
import cn.dralatia.android.quuikit.sweetadapter.bind
import cn.dralatia.android.quuikit.sweetadapter.update
import cn.dralatia.filoink.R
import cn.dralatia.filoink.account_module.auth.selectLocation.delegate.LocationDelegate
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.baselib.components.appbar.FLAppBar
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import kotlinx.android.synthetic.main.activity_legal_national.*

class LegalNationalityActivity : MVVMBaseActivity() {
    private val vm: LegalNationalityVM by lazy { activityViewModel(LegalNationalityVM::class.java) }

    override fun provideLayoutId(): Int {
        return R.layout.activity_legal_national
    }

    override fun initState(savedInstanceState: Bundle?) {}

    override fun initComponents(savedInstanceState: Bundle?) {
        val areaCode = parse<Int>(ARG_SEL_AREA_CODE)
        rv_location.itemAnimator = null
        rv_location.bind()
            .add(LocationDelegate(::handleItemClick))
            .initialize()
        (app_bar as FLAppBar).setState(IAppbar.State(Icons.ARROW_LEFT, "法人所在国籍/地区"))
        vm.initData(areaCode)
    }

    private fun handleItemClick(areaCode: Int) {
        val data = Intent()
        // The result goes under AR_SEL_AREA_CODE, which is not the ARG_SEL_AREA_CODE key read on
        // start, so callers must read the result with this key.
        data.putExtra(AR_SEL_AREA_CODE, areaCode)
        setResult(RESULT_OK, data)
        this.finish()
    }

    override fun observeVM(savedInstanceState: Bundle?) {
        vm.selectSubscribe(this, LegalNationalityVM.State::areaList) {
            rv_location.update(it)
        }
    }

    companion object {
        const val PATH = "auth/legalNationality"
        const val AR_SEL_AREA_CODE = "ar_sel_area_code"
        const val ARG_SEL_AREA_CODE = "arg_sel_area_code"
    }
}
