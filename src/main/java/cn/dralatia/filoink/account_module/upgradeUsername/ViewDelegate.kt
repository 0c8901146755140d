/*
 * Renders the username change screen and ties it to the view model's State. The route argument
 * old_value seeds State.oldValue, and each edit in the input widget flows into State.newValue. The
 * complete button is enabled only while State.isEnabled holds. Pressing it calls ViewModel.submit,
 * whose progress lands in State.request: a success shows a toast and finishes through
 * QuActivityManager, and a failure goes to the error manager chain. Every access reaches the view
 * model through of(activity, ViewModel::class.java) rather than through a stored reference.
 */
package cn.dralatia.filoink.account_module.upgradeUsername

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import cn.dralatia.android.qumvvmlite.of
import cn.dralatia.android.qumvvmlite.view.BaseDelegate
import cn.dralatia.android.qumvvmlite.viewmodel.Async
import cn.dralatia.android.qumvvmlite.viewmodel.IState
import cn.dralatia.android.qurouter.QuActivityManager
import cn.dralatia.android.qurouter.parse
import cn.dralatia.android.quuikit.errormanager.ActivitySource
import cn.dralatia.android.quuikit.errormanager.QuErrorManager
import cn.dralatia.android.quuikit.toast.showToast
import cn.dralatia.filoink.R
import cn.dralatia.filoink.baselib.FLCustomErrorHandler
import cn.dralatia.filoink.baselib.FLCustomErrorParser
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.baselib.components.appbar.FLAppBar
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import cn.dralatia.filoink.baselib.components.input.common.FLCommonInputWidget
import cn.dralatia.filoink.baselib.components.input.common.ICommonInput
import cn.dralatia.filoink.baselib.dto.ProfileResponse

class ViewDelegate(private val activity:FragmentActivity) : BaseDelegate<ViewDelegate.State,ViewModel>(){

    private val onBack:()->Unit = {
        QuActivityManager.INSTANCE.finishActivity()
    }

    /**
     * Runs when request reports success; the returned profile is ignored here because the view
     * model has already dispatched it as OnProfile.
     */
    private val onSucceed:(ProfileResponse)->Unit = { _ ->
        activity.showToast("用户名修改成功")
        QuActivityManager.INSTANCE.finishActivity()
    }

    /**
     * Passes any failure of request to the error manager, which parses it with this activity as
     * the source before the custom handler acts on it.
     */
    private val errorHandler:(Throwable)->Unit = { error ->
        QuErrorManager.with(activity)
            .exception()
            .error(error)
            .parser(FLCustomErrorParser(ActivitySource(activity)))
            .handler(FLCustomErrorHandler())
            .start()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.activity_upgrade_username,parent,false)
    }

    override fun onViewCreated() {
        getView<FLAppBar>(com.dralatia.gdzd.R.id.app_bar)
            .setState(IAppbar.State(Icons.ARROW_LEFT))
        getView<FLAppBar>(com.dralatia.gdzd.R.id.app_bar).onBack(onBack)
        getView<TextView>(com.dralatia.gdzd.R.id.tv_title).text = "修改用户名"
        getView<FLCommonInputWidget>(R.id.fli_txt).setState(ICommonInput.State(hint = "请输入昵称"))
        getView<FLCommonInputWidget>(R.id.fli_txt).stateChanged { state -> syncNewValue(state) }
        getView<View>(com.dralatia.gdzd.R.id.btn_complete).setOnClickListener { submit() }
        // Seeds oldValue from the route argument old_value; the oldValue subscription below then
        // writes it into the input field as its content.
        of(activity,ViewModel::class.java).setState { copy(oldValue = activity.parse<String>("old_value")) }
    }

    override fun registerObserver() {
        of(activity,ViewModel::class.java).selectSubscribe(activity,State::oldValue){ oldValue ->
            getView<FLCommonInputWidget>(R.id.fli_txt).setState(ICommonInput.State(content = oldValue))
        }
        // Mirrors the derived isEnabled onto the complete button.
        of(activity,ViewModel::class.java).selectSubscribe(activity,State::isEnabled){
            getView<View>(com.dralatia.gdzd.R.id.btn_complete).isEnabled = it
        }
        of(activity,ViewModel::class.java).asyncSubscribe(activity,State::request,onFail = errorHandler,onSuccess = onSucceed)
    }

    data class State(val oldValue:String = "",
                     val newValue:String = "",
                     val request :Async<ProfileResponse> = Async.Uninitialized):IState{
        /**
         * True only for a new name of 2 to 12 characters that differs from the old one. For
         * example, with an old value of "alice", "al" enables the button, while "alice" and "a" do
         * not.
         */
        val isEnabled:Boolean
        get() = (newValue.isNotEmpty() && oldValue != newValue && newValue.length in 2..12)

    }

    /**
     * Copies the widget's content into newValue on each change, which drives isEnabled and is the
     * value that submit sends.
     */
    private fun syncNewValue(state:ICommonInput.State) {
        of(activity,ViewModel::class.java).setState { copy(newValue = state.content) }
    }

    private fun submit() {
        of(activity,ViewModel::class.java).submit()
    }

}
