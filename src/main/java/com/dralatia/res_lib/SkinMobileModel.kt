/*
 * Immutable mobile skin data: about-us text, three picture groups, and a PC site string.
 */
package com.dralatia.res_lib

data class SkinMobileModel(
    val aboutUsText: String,
    val eviPics: EviPics,
    val homePics: HomePics,
    val otherPics: OtherPics,
    val pcSite: String
)
