package cn.dralatia.filoink.account_module.auth.selectLocation

import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.filoink.account_module.auth.selectLocation.vo.LocationVO
import cn.dralatia.filoink.constants.LegalNationality

/**
 * The nationalities/regions a legal person may hold, mainland first and "其他" last, none selected.
 */
object LegalNationalityRepo {
    val areaList: List<ItemVO> = listOf(
        LegalNationality.CHINA,
        LegalNationality.CHINA_HK_MACAO,
        LegalNationality.TAI_WAN,
        LegalNationality.OTHER
    ).map { LocationVO(it) }
}
