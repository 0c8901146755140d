/*
 * Holds one nullable SkinResDTO and exposes its settings, with each getter falling back to a fixed
 * default when res or any nested field on the path is null.
 */
package com.dralatia.res_lib

object CommonRes {
    var res: SkinResDTO? = null
    /**
     * Renamed for the JVM because the res property already generates a setRes setter with the same
     * signature.
     */
    @JvmName("applyRes") fun setRes(res: SkinResDTO?) { this.res = res }
    fun getAboutUsTxt(): String {
        return res?.skinMobileModel?.aboutUsText ?: ""
    }

    val platName: String get() {
        return res?.skinCommonModel?.platName ?: ""
    }

    fun getNotarizeProvider(): String {
        return res?.skinCommonModel?.notarizeName ?: ""
    }

    val feeRules: FeeRules? get() {
        return res?.feeRules
    }

    val maxPicNum: Int get() {
        return res?.feeRules?.photo?.maxSize ?: 10
    }

    fun getMaxAudioRtmpTime(): Long {
        // The size is multiplied by 60 and truncated, so the 30.0 default gives 1800.
        return (res?.feeRules?.sound?.maxSize ?: 30.0).times(60).toLong()
    }

    fun getMaxVideoRtmpTime(): Long {
        return (res?.feeRules?.video?.maxSize ?: 30.0).times(60).toLong()
    }

    val maxScreenRtmpTime: Long get() {
        return (res?.feeRules?.screen?.maxSize ?: 30.0).times(60).toLong()
    }

    fun getMaxFileSize(): Long {
        // With the default of 5, this gives 5 * 1024 * 1024 = 5242880.
        return getMaxFileUploadMB() * 1024L * 1024L
    }

    fun getMaxFileUploadMB(): Long {
        return res?.feeRules?.file?.maxSize ?: 5
    }

    val maxContentLength: Long get() {
        return res?.feeRules?.content?.maxSize ?: 1000
    }
}
