/*
 * Shows the profile screen as a single RecyclerView list built from ProfileVM state. initWidget
 * registers one binder per row state class. observeVM pushes each new items list into the adapter
 * as diffed data. Both onResume and onSupportVisible call getProfile, so coming back to the screen
 * reloads it.
 */
package cn.dralatia.filoink.account_module.profile

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.dralatia.filoink.account_module.profile.delegate.CheckUpdateDelegate
import cn.dralatia.filoink.account_module.profile.delegate.OptionDelegate
import cn.dralatia.filoink.account_module.profile.delegate.UserInfoDelegate
import cn.dralatia.filoink.baselib.components.space.SpaceProvider
import cn.dralatia.filoink.common.BaseFragment
import cn.dralatia.filoink.databinding.FragmentProfileBinding
import cn.dralatia.filoink.widget.recyclerview.SimpleDiffCallback
import cn.dralatia.filoink.widget.recyclerview.initQuickBindAdapter
import cn.dralatia.filoink.widget.recyclerview.setBindAdapterDiffData
import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.fragmentViewModel

class ProfileFragment : BaseFragment() {

    /**
     * Assigned in createContentView; reading it before that throws.
     */
    private lateinit var binding: FragmentProfileBinding

    private val vm: ProfileVM by fragmentViewModel()

    override fun createContentView(): View {
        binding = FragmentProfileBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        vm.getProfile()
    }

    override fun initWidget() {
        binding.rcvList.initQuickBindAdapter().apply {
            addItemBinder(UserInfoDelegate.State::class.java, UserInfoDelegate(this@ProfileFragment), SimpleDiffCallback())
            addItemBinder(OptionDelegate.State::class.java, OptionDelegate(this@ProfileFragment), SimpleDiffCallback())
            // Check-update and spacer rows get no diff callback, and the activity cast passes null
            // when the host isn't an AppCompatActivity.
            addItemBinder(
                CheckUpdateDelegate.State::class.java, CheckUpdateDelegate(activity as? AppCompatActivity, this@ProfileFragment),
                null
            )
            addItemBinder(SpaceProvider.Item::class.java, SpaceProvider(), null)
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        vm.getProfile()
    }

    override fun observeVM() {
        // selectSubscribe calls back only when items changes, so other state updates don't re-diff
        // the list.
        vm.selectSubscribe(this, State::items, UniqueOnly("items")) { items ->
            binding.rcvList.setBindAdapterDiffData(items)
        }
    }

}
