/*
 * Nationality categories for the legal person, each pairing a numeric code with display text, plus
 * a lookup from code to entry.
 */
package cn.dralatia.filoink.constants

import java.util.NoSuchElementException

/**
 * 法定人国籍类型枚举
 */
enum class LegalNationality(val code: Int, val desc: String) {
    OTHER(0, "其他"),
    CHINA(1, "中国大陆"),
    CHINA_HK_MACAO(2, "中国香港/澳门"),
    TAI_WAN(3, "中国台湾");

    companion object {
        fun getNationalityByCode(code: Int): LegalNationality {
            // Scans in declaration order; an unknown code such as 4 matches nothing and throws
            // instead of returning OTHER.
            for (type in values()) {
                if (type.code == code) {
                    return type
                }
            }
            throw NoSuchElementException("Array contains no element matching the predicate.")
        }
    }
}
