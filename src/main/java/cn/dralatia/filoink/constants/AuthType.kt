/*
 * Integer codes for the kind of real-name verification: none, person or company.
 */
package cn.dralatia.filoink.constants

object AuthType {
    /**
    - 未实名认证
     */
    val TYPE_NONE: Int = 0

    /**
    - 个人实名认证
     */
    val TYPE_PERSON: Int = 1

    /**
    - 企业实名认证
     */
    val TYPE_COMPANY: Int = 2
}
