/*
 * Starts the repository's polling and copies each async state it produces into authResult, which
 * FaceDetectActivity observes.
 */
package cn.dralatia.filoink.account_module.auth.faceDetect

import cn.dralatia.filoink.common.mvrx.BaseViewModel

class FaceDetectVM(state: FaceDetectState) : BaseViewModel<FaceDetectState>(state) {
    private val repo: FaceAuthRepository by lazy { createFaceAuthRepository() }

    fun startLoop() {
        execute(repo.startLooper()){
            copy(authResult = it)
        }
    }
}
