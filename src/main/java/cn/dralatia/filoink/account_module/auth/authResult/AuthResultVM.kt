/*
 * Loads the account's authentication info from AuthApi on an IO thread and folds each emitted
 * Async into AuthResultState. Any Success response yields a new appbar, but new items appear only
 * when the person or company record reports its succeeded status. Loading, failure, an unknown
 * type or any other status keeps the current appbar or items, while the Async itself is still
 * stored. The item list mixes Space, ImageDelegate, SectionDelegate and ItemDelegate states, so
 * the list's adapter needs a delegate for each.
 */
package cn.dralatia.filoink.account_module.auth.authResult

import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.quuikit.sweetadapter.buildin.Space
import cn.dralatia.android.utillib.subscribeOnIO
import cn.dralatia.filoink.R
import cn.dralatia.filoink.account_module.auth.authResult.delegate.ImageDelegate
import cn.dralatia.filoink.account_module.auth.authResult.delegate.ItemDelegate
import cn.dralatia.filoink.account_module.auth.authResult.delegate.SectionDelegate
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import cn.dralatia.filoink.baselib.dto.FLResult
import cn.dralatia.filoink.baselib.dto.auth.AuthInfoResp
import cn.dralatia.filoink.baselib.http.service.AuthApi
import cn.dralatia.filoink.common.mvrx.BaseViewModel
import cn.dralatia.filoink.constants.AuthStatus
import cn.dralatia.filoink.constants.AuthType
import cn.dralatia.filoink.net.QuClient
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Success

class AuthResultVM(state: AuthResultState) :
  BaseViewModel<AuthResultState>(state) {

  private val authApi = QuClient.INSTANCE.provideApi(AuthApi::class.java)

  fun getAuthResult() {
    // The reducer runs once per Async emission; the elvis fallbacks keep the current appbar and
    // items during Loading or Fail, and the positional copy arguments must follow the
    // AuthResultState constructor order.
    execute(authApi.getAuthInfo().subscribeOnIO()) { asyncResp ->
      copy(
        getAppbar(asyncResp) ?: appbar,
        getItems(asyncResp) ?: items,
        asyncResp
      )
    }
  }

  /**
   * Any type other than TYPE_PERSON, including unknown ones, gets the company title.
   */
  private fun getAppbar(asyncResp: Async<FLResult<AuthInfoResp>>): IAppbar.State? {
    if (asyncResp !is Success) return null
    return IAppbar.State(
      Icons.ARROW_LEFT,
      if (asyncResp.invoke().data.type == AuthType.TYPE_PERSON) "个人认证" else "企业认证",
      "完成",
      true
    )
  }

  private fun getItems(asyncResp: Async<FLResult<AuthInfoResp>>): List<ItemVO>? {
    if (asyncResp !is Success) return null
    val resp = asyncResp.invoke()
    // An unrecognised type returns null, so the current items stay on screen.
    return when (resp.data.type) {
      AuthType.TYPE_PERSON -> handlePersonAuth(resp.data)
      AuthType.TYPE_COMPANY -> handleCompanyAuth(resp)
      else -> null
    }
  }

  private fun handlePersonAuth(resp: AuthInfoResp): List<ItemVO>? {
    val personAuth = resp.personInfoVO
    // A null personInfoVO makes the safe call yield null, which never equals AUTH_SUCCEED, so no
    // rows are built.
    if (personAuth?.status != AuthStatus.Person.AUTH_SUCCEED)
      return null
    // Rows are a 32 spacer, the result image with an empty reason, a 19 spacer, the section
    // header, a 6 spacer and the detail rows; only the last detail row hides its divider.
    return listOf<ItemVO>(
      Space.State(32),
      ImageDelegate.State(title = "个人认证信息审核成功", reason = "", icon = R.drawable.pic_geren_success),
      Space.State(19),
      SectionDelegate.State("个人信息"),
      Space.State(6),
      ItemDelegate.State("真实姓名", personAuth?.name ?: "", true),
      ItemDelegate.State("身份证号码", personAuth?.idNum ?: "", false)
    )
  }

  /**
   * Uses the same layout as the person branch but takes three detail rows from authOrgVO, and any
   * missing field shows as empty text.
   */
  private fun handleCompanyAuth(resp: FLResult<AuthInfoResp>): List<ItemVO>? {
    val orgAuth = resp.data.authOrgVO
    if (orgAuth?.status != AuthStatus.Company.AUTH_SUCCEED)
      return null
    return listOf<ItemVO>(
      Space.State(32),
      ImageDelegate.State(title = "企业认证信息审核成功", reason = "", icon = R.drawable.pic_qiye_success),
      Space.State(19),
      SectionDelegate.State("企业信息"),
      Space.State(6),
      ItemDelegate.State("公司名称", orgAuth?.orgName ?: "", true),
      ItemDelegate.State("经办人姓名", orgAuth?.agentName ?: "", true),
      ItemDelegate.State("经办人身份证号", orgAuth?.agentIdCardNum ?: "", false)
    )
  }

}
