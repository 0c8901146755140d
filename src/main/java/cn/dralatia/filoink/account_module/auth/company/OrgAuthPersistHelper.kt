/*
 * Keeps the organization verification form and the remaining verification count in their own named
 * SharedPreferences file. The form is written as a stringified text value and read back with Gson.
 */
package cn.dralatia.filoink.account_module.auth.company

import cn.dralatia.android.utillib.stringify
import cn.dralatia.filoink.baselib.dto.OrgVerifyRequest

import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object OrgAuthPersistHelper {

    private const val SP_NAME = "auth_org_info"

    private const val KEY_REST_VERIFY_TIMES = "KEY_REST_VERIFY_TIMES"

    private const val KEY_ORG_INFO = "KEY_ORG_INFO"

    fun persistOrgInfo(orgInfo: OrgVerifyRequest) {
        spUtils.put(KEY_ORG_INFO, orgInfo.stringify())

    }

    fun persistRestTimes(restTimes: Int) {
        spUtils.put(KEY_REST_VERIFY_TIMES, restTimes)
    }

    fun getOrgInfo(): OrgVerifyRequest {
        val infoStr = spUtils.getString(KEY_ORG_INFO)
        // A missing or blank entry is parsed as "{}", so callers get an OrgVerifyRequest with
        // default fields instead of null.
        return Gson().fromJson(
            if (infoStr.isNullOrBlank()) "{}" else infoStr,
            object : TypeToken<OrgVerifyRequest>() {}.type
        )
    }

    fun getRestVerifyTimes() = spUtils.getInt(KEY_REST_VERIFY_TIMES)

    /**
     * Every member goes through this getter, so all of them read and write the same named file.
     */
    private val spUtils: SPUtils
        get() = SPUtils.getInstance(SP_NAME)
}
