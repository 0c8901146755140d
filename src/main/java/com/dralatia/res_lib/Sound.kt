package com.dralatia.res_lib

// 声音
data class Sound(
    val accum: Int, // 是否累加  0：否及每次录音不超过时长 1：是，除了累加达到最大长度
    val descp: String, //描述信息
    val maxSize: Double, // 上传最大值
    val sizeType: String, // 最大值片单位 MB  H
    val flagFall: Int, // 是否下发
    val flagFallTime: String, // 最近下发时间
    val stepSizeTime: String, // 步长 单位毫秒
)
