/*
 * MvRx state for the forensics form: chosen category, evidence name, office ID, an SMS-check flag,
 * and async results of the RTMP-url and photo-check requests.
 */
package cn.dralatia.filoink.evis_module.forensicsform

import cn.dralatia.filoink.evis_module.category.CategoryType
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized

data class ForensicsFormState(
    val type: CategoryType? = null,
    val evidenceName: String = "",
    val officeID: String = "",
    val needCheckSMSCode: Boolean = false,
    val rtmpRequest: Async<String> = Uninitialized,
    val photoCheckReq: Async<Any> = Uninitialized
):  MvRxState
