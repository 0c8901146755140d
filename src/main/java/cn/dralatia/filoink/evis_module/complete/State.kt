/*
 * Gives the label used in both hints: File and Content map to 存证, any other type to 取证.
 */
package cn.dralatia.filoink.evis_module.complete

import cn.dralatia.filoink.evis_module.category.CategoryType

data class State(val categoryType: CategoryType) {
    val evisType
        get() = when (categoryType.type) {
            CategoryType.File.type, CategoryType.Content.type -> "存证"
            else -> "取证"
        }
}
