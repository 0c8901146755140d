/*
 * Holds organisation verification details; every field is nullable, and status is what
 * AuthInfoResp compares.
 */
package cn.dralatia.filoink.baselib.dto.auth

data class AuthOrgVo(
    val agentIdCardNum: String?,
    val agentName: String?,
    val bankCardNo: String?,
    val bankSubbranchName: String?,
    val orgName: String?,
    val status: Int?,
    val transferAmountExpectedTime: Long?,
    val verifyAmountLastTime: Long?
)
