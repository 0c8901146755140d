/*
 * Holds one Long version number; data class equality compares only that number.
 */
package com.dralatia.res_lib

data class SkinVersion(
    val version: Long
)
