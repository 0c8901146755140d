/*
 * Offers a standalone submit that uploads name, content and id with the device's Android ID,
 * wrapped in subscribeOnIO; id goes second, matching where the view model passes officeId.
 */
package cn.dralatia.filoink.evis_module.content

import cn.dralatia.android.utillib.subscribeOnIO
import cn.dralatia.filoink.evis_module.photo.BaseEvidenceRepo

import com.blankj.utilcode.util.DeviceUtils

import io.reactivex.Observable

class SubmitRepository : BaseEvidenceRepo() {

    fun submit(name: String, content: String, id: String): Observable<Any> {
        return uploadContentEvidence(name, id, content, DeviceUtils.getAndroidID())
            .subscribeOnIO()
    }

}
