/*
 * Defines the fixed set of evidence categories, each pairing an integer type code with a display
 * title, and converts raw integer codes back into a category, a skin picture path and a
 * primary-type string. Codes range from -4 to 2 and each is used by exactly one category.
 */
package cn.dralatia.filoink.evis_module.category

import com.dralatia.res_lib.CommonRes
import java.io.Serializable

sealed class CategoryType(val type: Int, val title: String): Serializable {

    object Audio: CategoryType(-1, "录音取证")

    object Video: CategoryType(-2, "录像取证")

    object Photo: CategoryType(-3, "拍照取证")

    object Screen: CategoryType(-4,"录屏取证")

    object Web: CategoryType(2, "网页取证")

    object File: CategoryType(0, "文件存证")

    object Content: CategoryType(1, "内容存证")

    companion object {
        /**
         * Throws IllegalStateException for any code outside the seven categories, so callers
         * mapping server data fail on unknown codes; for example mapper(-2) returns Video and
         * mapper(5) throws.
         */
        fun mapper(type: Int): CategoryType = when (type) {
            Audio.type -> Audio
            Video.type -> Video
            Photo.type -> Photo
            Screen.type -> Screen
            Web.type -> Web
            File.type -> File
            Content.type -> Content
            else -> throw IllegalStateException("unknown type: $type")
        }

        fun mapperRes(type: Int): String {
            // Returns "" when the shared resource, its skin model or its picture set is null;
            // unknown codes also give "".
            val res = CommonRes.res?.skinMobileModel?.eviPics ?: return ""

            return when (type) {
                Audio.type -> res.eviSoundPic
                Video.type -> res.eviVideoPic
                Photo.type -> res.eviPhotoPic
                Screen.type -> res.eviScreenPic
                Web.type -> res.eviWebPic
                File.type -> res.eviFilePic
                Content.type -> res.eviTextPic
                else -> ""
            }
        }

        /**
         * Only File (0) and Content (1) give "EVIDENCE"; every other integer, unknown codes
         * included, gives "FORENSICS".
         */
        fun evidencePrimaryType(type: Int) = when (type) {
            File.type, Content.type -> "EVIDENCE"
            else -> "FORENSICS"
        }
    }
}
