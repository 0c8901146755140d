/*
 * Holds a person's ID-card images, number and name for verification; status 1 means apply, 2 means
 * update.
 */
package cn.dralatia.filoink.baselib.dto

data class PersonVerifyRequest(
        val idCardBack: FileResponse,         // 身份证国徽面
        val idCardHand: FileResponse,         // 手持照片
        val idNum: String,            // 身份证号码
        val name: String,         // 個人名
        val status: Int,      // 1表示申请，2表示更新
        val type: Int
)
