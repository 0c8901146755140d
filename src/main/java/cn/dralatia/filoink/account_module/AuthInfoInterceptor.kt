package cn.dralatia.filoink.account_module

import android.net.Uri
import android.os.Bundle
import cn.dralatia.android.qurouter.RouteInterceptor
import cn.dralatia.android.qurouter.RouteRequest
import cn.dralatia.android.qurouter.RouteResponse
import cn.dralatia.android.qurouter.RouterProxy
import cn.dralatia.android.utillib.subscribeOnIO
import cn.dralatia.filoink.baselib.dto.auth.AuthInfoResp
import cn.dralatia.filoink.baselib.http.service.AuthApi
import cn.dralatia.filoink.constants.AuthStatus
import cn.dralatia.filoink.constants.AuthType
import cn.dralatia.filoink.net.QuClient

/**
 * Put before "account/authResult": reads the user's auth info and opens the screen for where the
 * auth stands. Verified users go on to the result; a rejected company goes to "auth/orgAuthFail",
 * a company whose micro-deposit is still on its way to "account/authComplete", a company further
 * on to the step that continues it, and an auth not begun or failed to "account/auth".
 */
class AuthInfoInterceptor : RouteInterceptor {

    private val authApi = QuClient.INSTANCE.provideApi(AuthApi::class.java)

    override fun intercept(chain: RouteInterceptor.Chain): RouteResponse {
        val request = chain.request()
        // Navigation is synchronous, so it waits here for the answer fetched on an io thread. When
        // the info can't be had, the result screen is opened and fetches (and reports) it itself.
        val result = try {
            authApi.getAuthInfo().subscribeOnIO().blockingFirst()
        } catch (e: Exception) {
            return chain.proceed(request)
        }
        if (result.code == ORG_AUTH_FAILED) {
            return chain.proceed(request.redirect("auth/orgAuthFail"))
        }
        val info: AuthInfoResp = result.data ?: return chain.proceed(request)
        val next = when (info.type) {
            AuthType.TYPE_PERSON -> when (info.personInfoVO?.status) {
                AuthStatus.Person.AUTH_SUCCEED -> request
                // not begun, or the face check failed: auth starts again
                else -> request.redirect("account/auth")
            }
            AuthType.TYPE_COMPANY -> when (info.authOrgVO?.status) {
                AuthStatus.Company.AUTH_SUCCEED -> request
                AuthStatus.Company.VERIFY_AMOUNT_FAIL -> request.redirect("auth/orgAuthFail")
                AuthStatus.Company.PERSON_SUCCEED -> request.redirect("account/company")
                    .addExtras("arg_need_org_info", true)
                AuthStatus.Company.PAYING -> {
                    val expected = info.authOrgVO?.transferAmountExpectedTime ?: 0L
                    // Until the transfer is due there is nothing to fill in, only to wait.
                    if (System.currentTimeMillis() < expected) request.redirect("account/authComplete")
                    else request.redirect("auth/orgVerifyAmount")
                }
                else -> request.redirect("account/auth")
            }
            else -> request.redirect("account/auth")
        }
        return chain.proceed(next)
    }

    /**
     * The same request (flags, source) for another route, with only that route's raw uri as extra.
     */
    private fun RouteRequest.redirect(path: String): RouteRequest =
        copy(uri = Uri.parse(path), extras = Bundle()).addExtras(RouterProxy.RAW_URI, path)

    companion object {
        /**
         * The auth info's code when the company's account check was rejected; its data still comes.
         */
        const val ORG_AUTH_FAILED = 13003
    }
}
