/*
 * Loads and submits the company verification form. getOrgInfo turns the server's saved
 * organization data into an ordered list of form rows, and getEmptyList builds the same rows with
 * nothing prefilled. submit posts the collected field map; after each successful response it
 * refetches the account's auth info and dispatches it into the SpfDelight store as OnAuth, so the
 * new status reaches the rest of the app.
 */
package cn.dralatia.filoink.account_module.auth.company.submit

import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.utillib.io2main
import cn.dralatia.filoink.account_module.auth.company.submit.vo.InputTypeVO
import cn.dralatia.filoink.account_module.auth.company.submit.vo.SelectorTypeVO
import cn.dralatia.filoink.account_module.auth.company.submit.vo.SubmitSectionVO
import cn.dralatia.filoink.account_module.auth.component.Input
import cn.dralatia.filoink.baselib.dto.FLResult
import cn.dralatia.filoink.baselib.dto.auth.BankSearchItem
import cn.dralatia.filoink.baselib.dto.auth.OrgInfoResponse
import cn.dralatia.filoink.baselib.http.handle
import cn.dralatia.filoink.baselib.http.service.AuthApi
import cn.dralatia.filoink.baselib.spf.SpfDelight
import cn.dralatia.filoink.baselib.spf.reducer.OnAuth
import cn.dralatia.filoink.constants.LegalNationality
import cn.dralatia.filoink.net.QuClient

import io.reactivex.Observable

class SubmitCompanyInfoRepo {

    private val authApi = QuClient.INSTANCE.provideApi(AuthApi::class.java)


    /**
     * The auth refresh runs as a side effect after handle() has processed the response, and the
     * result is delivered on the main thread.
     */
    fun submit(orgInfo: HashMap<String, Any?>): Observable<Unit> {
        return authApi.verifyOrg(orgInfo)
            .handle()
            .doOnNext { _: Any -> updateAuthInfo() } // handle() hands on a bare Any when data is null
            .io2main()
    }

    /**
     * Unlike submit, this applies no thread switching, so the caller must choose the schedulers.
     */
    fun getOrgInfo(): Observable<List<ItemVO>> {
        return authApi.getOrgInfo()
            .map { handleResp(it) }
    }

    /**
     * Emits once, so a blank form goes through the same Observable path as a loaded one.
     */
    fun getEmptyList(): Observable<List<ItemVO>> {
        return Observable.just(1).map {
            handleResp(null)
        }
    }

    /**
     * A null result or null data leaves every field empty and sets the nationality selector to the
     * China code.
     */
    private fun handleResp(result: FLResult<OrgInfoResponse>?): List<ItemVO> {
        val data = result?.data
        val code = data?.orgLegalNationality ?: LegalNationality.CHINA.code
        // List order is display order. The bank selector's last argument converts a picked
        // BankSearchItem with toMap. The nationality selector shows the description looked up for
        // code.
        return listOf<ItemVO>(
            InputTypeVO(
                formName = "orgName",
                originValue = data?.orgName,
                viewModel = Input.State(
                    title = "企业名称",
                    hint = "请输入企业名称",
                    text = data?.orgName
                )
            ),
            InputTypeVO(
                formName = "orgNumber",
                originValue = data?.orgNumber,
                viewModel = Input.State(
                    title = "企业证件号",
                    hint = "请输入统一社会信用代码或工商注册号",
                    text = data?.orgNumber
                )
            ),
            SelectorTypeVO(
                "BankInfo",
                BankSearchItem.mapper(data),
                "企业开户行",
                data?.subbranchName,
                "请输入企业开户行",
                {
                    (it as BankSearchItem).toMap()
                }
            ),
            InputTypeVO(
                formName = "cardNo",
                originValue = data?.cardNo,
                viewModel = Input.State(
                    title = "企业开户行账号/卡号",
                    hint = "请输入企业开户行账号/卡号",
                    text = data?.cardNo
                )
            ),
            SubmitSectionVO(sectionTitle = "法人"),
            InputTypeVO(
                formName = "orgLegalName",
                originValue = data?.orgLegalName,
                viewModel = Input.State(
                    title = "法定代表人名称",
                    hint = "请输入法定代表人名称",
                    text = data?.orgLegalName
                )
            ),
            SelectorTypeVO(
                "orgLegalNationality",
                code,
                "法人所在国籍/地区",
                LegalNationality.getNationalityByCode(code).desc
            )

        )
    }

    /**
     * The subscription is not kept, and a failure is only printed. Because of that, submit still
     * reports success even when this refresh fails.
     */
    private fun updateAuthInfo() {
        authApi.getAuthInfo()
            .io2main()
            .subscribe({
                SpfDelight.INSTANCE.dispatch(
                    OnAuth(
                        it
                    )
                )
            }, { it.printStackTrace() })
    }


}
