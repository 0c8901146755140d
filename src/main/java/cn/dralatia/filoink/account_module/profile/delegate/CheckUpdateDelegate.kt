/*
 * Renders a profile list row that checks for app updates when tapped. A click calls checkUpdate,
 * which runs the ReleaseRepo query on the IO scheduler and handles the result on the main thread.
 * It shows a toast when the app is already on the latest version and an update dialog otherwise.
 * The activity is held only weakly, and the pending subscription is disposed when the lifecycle
 * owner reaches ON_DESTROY.
 */
package cn.dralatia.filoink.account_module.profile.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import cn.dralatia.android.quuikit.ifShow
import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.quuikit.toast.showToast
import cn.dralatia.android.utillib.observeOnMain
import cn.dralatia.android.utillib.subscribeOnIO
import cn.dralatia.filoink.R
import cn.dralatia.filoink.baselib.listview.BaseQuickClickBinder
import cn.dralatia.filoink.biz.update.DownloadApkLoading
import cn.dralatia.filoink.biz.update.ReleaseRepo
import cn.dralatia.filoink.biz.update.UpdateDialogView

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import io.reactivex.disposables.Disposable

import java.lang.ref.WeakReference

class CheckUpdateDelegate(
  act: AppCompatActivity?,
  val lifecycleOwner: LifecycleOwner
) : BaseQuickClickBinder<CheckUpdateDelegate.State, BaseViewHolder>(), LifecycleObserver {

  private val repo: ReleaseRepo
  /**
   * Holds the subscription from the most recent checkUpdate call so onDestroy can dispose it; each
   * click replaces the previous value.
   */
  var di: Disposable? = null
  /**
   * Stays null when the constructor got a null activity, and in that case every update result is
   * dropped.
   */
  var weakRefAct: WeakReference<AppCompatActivity>? = null

  /**
   * Equality covers both icon and title, so both diff checks treat any change as a different item.
   */
  data class State(val icon: Int, val title: String) : ItemVO {
    override fun areItemsTheSame(oldItem: ItemVO): Boolean {
      return this == oldItem
    }

    override fun areContentsTheSame(oldItem: ItemVO): Boolean {
      return this == oldItem
    }
  }

  init {
    // Registering here is what makes the ON_DESTROY handler below run.
    lifecycleOwner.lifecycle.addObserver(this)
    if (act != null) {
      weakRefAct = WeakReference(act)
    }

    repo = ReleaseRepo()
  }


  override fun onQuickClick(holder: BaseViewHolder, view: View, data: State, position: Int) {
    super.onQuickClick(holder, view, data, position)
    checkUpdate()
  }

  override fun convert(holder: BaseViewHolder, data: State) {
    holder.setImageResource(R.id.iv_icon, data.icon)
    holder.setText(com.dralatia.gdzd.R.id.tv_title, data.title)
    holder.getView<View>(R.id.progress).ifShow { false }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
    return BaseViewHolder(
      LayoutInflater.from(parent.context).inflate(
        R.layout.delegate_profile_check_update,
        parent,
        false
      )
    )
  }

  private fun checkUpdate() {
    // Errors from the check are only printed, so a failed request shows nothing to the user.
    di = repo
      .checkUpdate()
      .subscribeOnIO()
      .observeOnMain()
      .subscribe({
        // If the activity has been collected before the result arrives, the result is ignored.
        val act = weakRefAct?.get() ?: return@subscribe
        if (ReleaseRepo.isLatestVersion(it)) {
          act.showToast("当前已是最新版本")
        } else {
          val url = it.pkgUrl
          // Ignoring records the released version in the repository. Updating opens the APK
          // download dialog bound to lifecycleOwner, using the pkgUrl taken from the result.
          UpdateDialogView.showDialog(
            act,
            it.releaseMessage,
            it.isForce,
            onIgnore = { repo.ignoreUpdate(it.version) },
            onUpdate = {
              DownloadApkLoading.showDialog(act, url, lifecycleOwner)
            }
          )
        }
      }, { it.printStackTrace() })
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  fun onDestroy() {
    di?.dispose()
  }
}
