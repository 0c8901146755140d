/*
 * Supplies the user-centre screen: it uploads a new avatar and sets it on the profile, fetches the
 * profile and auth info, and builds the list of row states the screen renders. Profile results
 * from the avatar and profile calls are dispatched as OnProfile to SpfDelight, so the shared store
 * holds the latest profile. getDataList makes no network calls; it reads only its arguments and
 * the store's sub-role flag.
 */
package cn.dralatia.filoink.account_module.userCentre.repository

import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.quuikit.sweetadapter.buildin.Divider2
import cn.dralatia.android.quuikit.sweetadapter.buildin.Space
import cn.dralatia.filoink.account_module.userCentre.delegate.ClearDelegate
import cn.dralatia.filoink.account_module.userCentre.delegate.EmailDelegate
import cn.dralatia.filoink.account_module.userCentre.delegate.LogoutDelegate
import cn.dralatia.filoink.account_module.userCentre.delegate.MobileDelegate
import cn.dralatia.filoink.account_module.userCentre.delegate.ModifyPwdDelegate
import cn.dralatia.filoink.account_module.userCentre.delegate.UserInfoDelegate
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import cn.dralatia.filoink.baselib.components.delegates.AppBarDelegate
import cn.dralatia.filoink.baselib.dto.FLResult
import cn.dralatia.filoink.baselib.dto.ProfileResponse
import cn.dralatia.filoink.baselib.dto.auth.AuthInfoResp
import cn.dralatia.filoink.baselib.http.FileRepository
import cn.dralatia.filoink.baselib.http.handle
import cn.dralatia.filoink.baselib.http.service.AuthApi
import cn.dralatia.filoink.baselib.http.service.UserApi
import cn.dralatia.filoink.baselib.spf.SpfDelight
import cn.dralatia.filoink.baselib.spf.action.OnProfile
import cn.dralatia.filoink.evis_module.category.CategoryType
import cn.dralatia.filoink.net.QuClient

import com.blankj.utilcode.util.ConvertUtils

import io.reactivex.Observable

import java.io.File

class Repository(
    private val fileRepository: FileRepository
) {

    /**
     * Both API proxies are created once per Repository instance from the shared QuClient
     * singleton.
     */
    private val userApi = QuClient.INSTANCE.provideApi(UserApi::class.java)

    private val authApi = QuClient.INSTANCE.provideApi(AuthApi::class.java)

    /**
     * Chains two requests: the file is uploaded as a Photo category, and the handled upload
     * response becomes the body of the avatar call, so no avatar request is sent unless the upload
     * emits.
     */
    fun upgradeAvatar(file: File): Observable<ProfileResponse> {
        return fileRepository.upload(file = file, type = CategoryType.Photo.type)
            .handle()
            .flatMap { response -> userApi.avatar(body = response) }
            .doOnNext { result ->
                if (result.code == 0) {
                    SpfDelight.INSTANCE.dispatch(OnProfile(result.data))
                }
            }.handle()
    }

    /**
     * Rows are returned in display order; sub accounts get a shorter list without phone, password,
     * email or divider rows.
     */
    fun getDataList(profile: ProfileResponse, cacheSize: Long): List<ItemVO> {
        return if (SpfDelight.INSTANCE.state.roleState.isSub) {
            mutableListOf<ItemVO>().apply {
                add(
                    AppBarDelegate.State(
                        IAppbar.State(
                            startIcon = Icons.ARROW_LEFT
                        )
                    )
                )
                // A missing username or avatar URL becomes an empty string, so the row state never
                // holds null.
                add(UserInfoDelegate.State(profile.username ?: "", profile.head.url ?: ""))

                add(ClearDelegate.State("清除缓存", cacheSize))
                add(Space.State(6, -1))
                add(LogoutDelegate.State("退出登录"))
            }
        } else {
            mutableListOf<ItemVO>().apply {
                add(
                    AppBarDelegate.State(
                        IAppbar.State(
                            startIcon = Icons.ARROW_LEFT
                        )
                    )
                )
                add(UserInfoDelegate.State(profile.username ?: "", profile.head.url ?: ""))
                add(MobileDelegate.State("手机号", profile.phone, false))
                // The password row always shows a fixed mask, never a value from the profile.
                add(ModifyPwdDelegate.State("密码", "********"))
                add(EmailDelegate.State("邮箱", profile.email ?: ""))
                // Divider sizes are written in dp and converted to pixels when the list is built.
                add(
                    Divider2.State(
                        0, ConvertUtils.dp2px(0.5f), ConvertUtils.dp2px(19f), ConvertUtils.dp2px(19f),
                        ConvertUtils.dp2px(13f), ConvertUtils.dp2px(13f), -1
                    )
                )
                add(ClearDelegate.State("清除缓存", cacheSize))
                add(Space.State(6, -1))
                add(LogoutDelegate.State("退出登录"))
            }
        }

    }

    /**
     * Unlike upgradeAvatar, every emitted profile is dispatched with no code check.
     */
    fun getProfile(): Observable<ProfileResponse> {
        return userApi.profile()
            .handle()
            .doOnNext {
                SpfDelight.INSTANCE.dispatch(OnProfile(it))
            }
    }

    /**
     * Returns the FLResult without handle(), leaving the code check to the caller.
     */
    fun getAuthInfo(): Observable<FLResult<AuthInfoResp>> = authApi.getAuthInfo()
}
