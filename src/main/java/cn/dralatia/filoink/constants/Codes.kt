/*
 * Compile-time integer codes, usable in when branches, for ID photo upload and insufficient
 * balance cases.
 */
package cn.dralatia.filoink.constants

object Codes {
    /**
    - 未上传用户正反面身份证照
     */
    const val CODE_PHOTO_HAS_UPLOAD: Int = 3117

    /**
    - 充值余额不足
     */
    const val COIN_INSUFFICIENT: Int = 15001

    /**
    - 余额不足
     */
    const val COIN_IN_ARREARS: Int = 15002
}
