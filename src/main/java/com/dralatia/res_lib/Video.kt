package com.dralatia.res_lib

// 视频
data class Video(
    val accum: Int, // 是否累加  0：否及每次录音不超过时长 1：是，除了累加达到最大长度
    val descp: String,
    val flagFall: Int,
    val flagFallTime: String,
    val stepSizeTime: String, // 步长 单位毫秒
    val maxSize : Double, // 视频用单个大小表示
)
