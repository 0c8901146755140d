/*
 * Builds the rows for the account profile screen from the user's profile. getProfile fetches the
 * profile on the IO scheduler and passes each response to save2Disk, which stores it in SpfDelight
 * and also requests the auth info. Through MvRx execute, a Success is mapped into items. Any other
 * async state, such as loading or failure, instead maps the profile already held in SpfDelight's
 * state. The mapper picks the row set from roleState.isSub at the moment it is called.
 */
package cn.dralatia.filoink.account_module.profile

import android.graphics.Color
import android.os.Handler
import android.os.Looper

import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.utillib.io2main
import cn.dralatia.android.utillib.subscribeOnIO
import cn.dralatia.filoink.R
import cn.dralatia.filoink.account_module.profile.delegate.CheckUpdateDelegate
import cn.dralatia.filoink.account_module.profile.delegate.OptionDelegate
import cn.dralatia.filoink.account_module.profile.delegate.UserInfoDelegate
import cn.dralatia.filoink.account_module.widgets.AuthView
import cn.dralatia.filoink.baselib.components.space.SpaceProvider
import cn.dralatia.filoink.baselib.dto.ProfileResponse
import cn.dralatia.filoink.baselib.http.handle
import cn.dralatia.filoink.baselib.http.service.AuthApi
import cn.dralatia.filoink.baselib.http.service.UserApi
import cn.dralatia.filoink.baselib.spf.SpfDelight
import cn.dralatia.filoink.baselib.spf.action.OnProfile
import cn.dralatia.filoink.baselib.spf.reducer.OnAuth
import cn.dralatia.filoink.common.mvrx.BaseViewModel
import cn.dralatia.filoink.net.QuClient

import com.airbnb.mvrx.Success
import com.blankj.utilcode.util.ConvertUtils

import java.math.BigDecimal

class ProfileVM(state: State) : BaseViewModel<State>(state) {
  private val userApi = QuClient.INSTANCE.provideApi(UserApi::class.java)
  private val authApi = QuClient.INSTANCE.provideApi(AuthApi::class.java)

  /**
   * Reads isSub on every call, not once at construction, so a role change alters the next mapping.
   * When isSub is true there are five rows: user info, a divider and three options, and the auth
   * view gets the team name. A null head url or teamName becomes an empty string, while a null
   * coinLast stays null.
   */
  private val mapper = { profileResp: ProfileResponse ->
    when (SpfDelight.INSTANCE.state.roleState.isSub) {
      true -> arrayOf<ItemVO>(
          UserInfoDelegate.State(
              profileResp.head.url ?: "",
              profileResp.username,
              profileResp.coinLast?.let { BigDecimal.valueOf(it) },
              AuthView.State(
                  profileResp.authType,
                  profileResp.authStatus,
                  teamName = profileResp.teamName ?: ""
              )
          ),
          SpaceProvider.Item(
              bgColor = Color.parseColor("#DADDE1"),
              lineHeight = ConvertUtils.dp2px(0.5F),
              paddingTop = ConvertUtils.dp2px(20F),
              paddingStart = ConvertUtils.dp2px(10F),
              paddingEnd = ConvertUtils.dp2px(20F),
              paddingBottom = ConvertUtils.dp2px(20F)
          ),
          OptionDelegate.State(
              icon = R.drawable.icon_mine_grzl,
              title = "个人资料",
              path = "user_centre"
          ),
          OptionDelegate.State(
              icon = R.drawable.icon_mine_about,
              title = "关于我们",
              path = "account/aboutUs"
          ),
          CheckUpdateDelegate.State(
              icon = R.drawable.icon_mine_update,
              title = "检查更新"
          )
      ).toList()
      // Same header and divider, followed by six rows. Three option rows appear only in this
      // branch.
      false -> arrayOf<ItemVO>(
          UserInfoDelegate.State(
              profileResp.head.url ?: "",
              profileResp.username,
              profileResp.coinLast?.let { BigDecimal.valueOf(it) },
              AuthView.State(profileResp.authType, profileResp.authStatus)
          ),
          SpaceProvider.Item(
              bgColor = Color.parseColor("#DADDE1"),
              lineHeight = ConvertUtils.dp2px(0.5F),
              paddingTop = ConvertUtils.dp2px(20F),
              paddingStart = ConvertUtils.dp2px(10F),
              paddingEnd = ConvertUtils.dp2px(20F),
              paddingBottom = ConvertUtils.dp2px(20F)
          ),
          OptionDelegate.State(
              icon = R.drawable.icon_mine_grzl,
              title = "个人资料",
              path = "user_centre"
          ),
          OptionDelegate.State(
              icon = R.drawable.icon_mine_smrz,
              title = "实名认证",
              path = "account/authResult"
          ),
          OptionDelegate.State(
              icon = R.drawable.icon_mine_gzc,
              title = "默认公证处",
              path = "modify_office"
          ),
          OptionDelegate.State(
              icon = R.drawable.icon_mine_yinbipay,
              title = "存证币充值",
              path = "/coin/invest"
          ),
          OptionDelegate.State(
              icon = R.drawable.icon_mine_about,
              title = "关于我们",
              path = "account/aboutUs"
          ),
          CheckUpdateDelegate.State(
              icon = R.drawable.icon_mine_update,
              title = "检查更新"
          )
      ).toList()
    }
  }

  /*
   * 保存响应对象到磁盘缓存
   */
  private fun save2Disk(profile: ProfileResponse) {
    // The action is built on the calling IO thread, but the dispatch is posted to the main looper.
    // The store update therefore runs on the main thread after this method returns. The auth info
    // request that follows is fire-and-forget: its result is dispatched as OnAuth.
    val action = OnProfile(profile)
    Handler(Looper.getMainLooper()).post {
      SpfDelight.INSTANCE.dispatch(action)
    }
    // 实名认证数据也记录
    authApi.getAuthInfo().io2main()
        .doOnNext { resp ->
          SpfDelight.INSTANCE.dispatch(OnAuth(resp))
        }
        .subscribe()
  }

  /**
   * Each call starts a new request. The cache write in doOnNext runs before execute sees the
   * value, so fromDisk can later return this response.
   */
  fun getProfile() {
    val req = userApi.profile()
        .handle()
        .subscribeOnIO()
        .doOnNext {
          save2Disk(it)
        }
    // execute passes Loading to this reducer first, then Success or Fail. While loading, the list
    // is already filled from the cached profile.
    req.execute { asyncRequest ->
      if (asyncRequest is Success) {
        // 请求成功后状态
        val response = asyncRequest()!!
        // The Async is kept next to the items so the view can show loading or error state while
        // the cached rows are displayed.
        copy(
            items = mapper(response),
            request = asyncRequest
        )
      } else {
        // 请求未成功时从磁盘读取信息
        copy(
            items = fromDisk(),
            request = asyncRequest
        )
      }
    }
  }

  /**
   * Reads userInfo from SpfDelight's current state and maps it with the same role rules as a fresh
   * response.
   */
  private fun fromDisk(): List<ItemVO> {
    val response = SpfDelight.INSTANCE.state.userInfo
    return mapper(response)
  }
}
