/*
 * Event value pairing a category type with an id; the data class compares by both fields.
 */
package cn.dralatia.filoink.event

import cn.dralatia.filoink.evis_module.category.CategoryType

data class NotarizeEvent(val type: CategoryType, val id: String)
