/*
 * Lets the user search banks by name and hand one back as this activity's result. Text typed into
 * the search input goes to the view model's onSearchChange, and observeVM redraws the list
 * whenever the state's searchList changes. Tapping a row passes its BankSearchItem to
 * setBackResult, which stores it under AR_BANK_INFO with RESULT_OK and closes the screen.
 */
package cn.dralatia.filoink.account_module.auth.bankNamePicker

import android.app.Activity
import android.content.Intent

import androidx.recyclerview.widget.RecyclerView

import cn.dralatia.android.quuikit.sweetadapter.bind
import cn.dralatia.android.quuikit.sweetadapter.update
import cn.dralatia.android.utillib.stringify
import cn.dralatia.filoink.R
import cn.dralatia.filoink.account_module.auth.bankNamePicker.delegate.BankSearchDelegate
import cn.dralatia.filoink.account_module.auth.component.Input
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.baselib.components.appbar.FLAppBar
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import cn.dralatia.filoink.baselib.dto.auth.BankSearchItem
import cn.dralatia.filoink.common.BaseActivity
import cn.dralatia.filoink.extensions.res2ColorInt

import com.airbnb.mvrx.viewModel

class BankPickerActivity : BaseActivity() {

    private val vm :BankNamePickerVM by viewModel()

    override fun getLayoutRes() = R.layout.activity_bank_name_picker

    override fun initWidget() {
        initToolbar()
        initListView()
        initSearch()
    }

    private fun initSearch() {
        val input = findViewById<Input>(R.id.search)
        input.setState(Input.State("企业开户行","请输入企业开户行"))
        input.textChange(vm::onSearchChange)
    }

    private fun initListView() {
        val view = findViewById<RecyclerView>(R.id.recycler)
        // The delegate receives setBackResult, so a tap on a row ends the screen with that bank as
        // the result.
        view.bind()
            .add(BankSearchDelegate(::setBackResult))
            .initialize()
    }

    private fun initToolbar() {
        val bar = findViewById<FLAppBar>(R.id.app_bar)
        bar.setState(IAppbar.State(
            startIcon = Icons.ARROW_LEFT,
            title = "请输入企业开户行账号/卡号",
            submit = ""
        ))
        bar.submitView.setTextColor(res2ColorInt(R.color.textMainColor))
        bar.onBack { finish() }
    }

    override fun observeVM() {
        val view = findViewById<RecyclerView>(R.id.recycler)
        // Only changes to searchList cause a redraw; a change to the search text alone does not.
        vm.selectSubscribe(this, BankNamePickerState::searchList){
            view.update(it)
        }
    }

    private fun setBackResult(bankInfo:BankSearchItem){
        // The bank goes in as the string from stringify rather than as a parcelable, so the
        // receiver must parse that string back.
        setResult(Activity.RESULT_OK, Intent().putExtra(AR_BANK_INFO, bankInfo.stringify()))
        finish()
    }

    companion object{
        const val PATH = "auth/backNamePicker"
        const val AR_BANK_INFO = "ar_bank_info"
    }

}
