/*
 * Integer status codes for identity verification, with a shared DEFAULT of 0 and separate Person
 * and Company sets.
 */
package cn.dralatia.filoink.constants

object AuthStatus {
    /**
    - 默认
     */
    val DEFAULT = 0

    object Person {
        /**
        - 验证：身份认证成功
         */
        val AUTH_SUCCEED = 1

        /**
        - 验证：身份认证失败
         */
        val AUTH_FAILED = 2
    }

    /**
     * Failures here are negative and completed steps run 1 to 3; the value 1 also means something
     * different in Person, so compare only within one group.
     */
    object Company {
        /**
        - 验证：对公账户验证失败
         */
        val VERIFY_AMOUNT_FAIL = -1

        /**
        - 验证：企业信息验证失败
         */
        val VERIFY_PERSON_FAIL = -2

        /**
        - 认证：完成负责人身份认证
         */
        val PERSON_SUCCEED = 1

        /**
        - 认证：完成对公账户打款
         */
        val PAYING = 2

        /**
        - 认证：完成对公账户验证
         */
        val AUTH_SUCCEED = 3
    }
}
