package com.dralatia.res_lib

/**
 * While res is null or a field is missing, each getter returns its fixed default.
 */
object CommonRes {
    var res: SkinResDTO? = null
    fun getAboutUsTxt(): String {
        return res?.skinMobileModel?.aboutUsText ?: ""
    }

    fun getPlatName(): String {
        return res?.skinCommonModel?.platName ?: ""
    }

    fun getNotarizeProvider(): String {
        return res?.skinCommonModel?.notarizeName ?: ""
    }

    fun getFeeRules(): FeeRules? {
        return res?.feeRules
    }

    fun getMaxPicNum(): Int {
        return res?.feeRules?.photo?.maxSize ?: 10
    }

    fun getMaxAudioRtmpTime(): Long {
        // maxSize is multiplied by 60 and truncated: the default 30.0 gives 1800.
        return (res?.feeRules?.sound?.maxSize ?: 30.0).times(60).toLong()
    }

    fun getMaxVideoRtmpTime(): Long {
        return (res?.feeRules?.video?.maxSize ?: 30.0).times(60).toLong()
    }

    fun getMaxScreenRtmpTime(): Long {
        return (res?.feeRules?.screen?.maxSize ?: 30.0).times(60).toLong()
    }

    fun getMaxFileSize(): Long {
        // Converts to bytes: the default 5 gives 5 * 1024 * 1024 = 5,242,880.
        return getMaxFileUploadMB() * 1024L * 1024L
    }

    fun getMaxFileUploadMB(): Long {
        return res?.feeRules?.file?.maxSize ?: 5
    }

    fun getMaxContentLength(): Long {
        return res?.feeRules?.content?.maxSize ?: 1000
    }
}
