/*
 * Carries an organisation's verification and bank-account details. Every field is nullable and
 * defaults to null, so a caller can set only the ones it has. It is a plain class rather than a
 * data class, so it has no generated equals or copy.
 */
package cn.dralatia.filoink.baselib.dto

import java.math.BigDecimal

class OrgVerifyRequest(
     val orgName: String? = null,   //机构名称
     val orgNumber: String? = null, //统一社会信用代码
     val cardNo: String? = null,          //法人银行账号
     val orgLegalName: String? = null,   //法人名称
     val bankName: String? = null,       //开户银行
     val orgLegalNationality:Int? = null, // 国籍归属
     val subbranchName:String? = null,     //支行名称
     val bankProvince:String? = null,    //开户行省份
     val bankCity:String? = null,       //开户行城市
     val cnapsCode:BigDecimal? = null     //支行联行号

) {
     /**
      * Each constant except BankInfo spells the name of one constructor property exactly; BankInfo
      * matches no property.
      */
     companion object {
          const val OrgName = "orgName"
          const val OrgNumber = "orgNumber"
          const val CardNo = "cardNo"
          const val OrgLegalName = "orgLegalName"
          const val BankName = "bankName"
          const val OrgLegalNationality="orgLegalNationality"
          const val SubbranchName="subbranchName"
          const val BankProvince="bankProvince"
          const val BankCity="bankCity"
          const val CnapsCode="cnapsCode"
          const val BankInfo = "BankInfo"
     }
}
