/*
 * Combines organisation and person verification results, with an integer type choosing which side
 * the checks read. isAuth and isFaceAuthFailed look only at the side that matches type, and return
 * false for any other type value.
 */
package cn.dralatia.filoink.baselib.dto.auth

import cn.dralatia.filoink.constants.AuthStatus
import cn.dralatia.filoink.constants.AuthType

data class AuthInfoResp(
    val authOrgVO: AuthOrgVo?,
    val personInfoVO: PersonInfoVO?,
    val type: Int
){
    fun isAuth(): Boolean{
        return if (type == AuthType.TYPE_PERSON){
            personInfoVO?.status == AuthStatus.Person.AUTH_SUCCEED
        }else if(type == AuthType.TYPE_COMPANY){
            authOrgVO?.status == AuthStatus.Company.PERSON_SUCCEED
        }else{
            false
        }
    }

    fun isFaceAuthFailed(): Boolean{
        return if (type == AuthType.TYPE_PERSON){
            personInfoVO?.status == AuthStatus.Person.AUTH_FAILED
        }else if(type == AuthType.TYPE_COMPANY){
            authOrgVO?.status == AuthStatus.Company.VERIFY_PERSON_FAIL
        }else{
            false
        }
    }

    fun getAuthType() = type

    /**
     * Ignores type: a non-null organisation status wins over the person status, and
     * AuthStatus.DEFAULT is used only when both are null.
     */
    fun getAuthStatus() =
        authOrgVO?.status ?: personInfoVO?.status ?: AuthStatus.DEFAULT
}
