/*
 * Bundles common skin data, mobile skin data and fee rules into one value.
 */
package com.dralatia.res_lib

data class SkinResDTO(
    val skinCommonModel: SkinCommonModel,
    val skinMobileModel: SkinMobileModel,
    val feeRules: FeeRules
)
