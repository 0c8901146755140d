/*
 * A one-field data class used as AddBtnItemBinder's item type.
 */
package cn.dralatia.filoink.evis_module.photo.forensics

data class AddBtnVO(val i: Int = 1)
