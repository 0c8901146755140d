package cn.dralatia.filoink.main

import android.content.Intent

import cn.dralatia.android.qurouter.parse
import cn.dralatia.filoink.R
import cn.dralatia.filoink.biz.update.ReleaseRepo
import cn.dralatia.filoink.common.mvrx.BaseViewModel

/**
 * Starts the release update check as soon as the view model is created; the result lands in
 * updateInfo.
 */
class MainVM(state: MainState) : BaseViewModel<MainState>(state) {

    private val repo by lazy { createRepo<ReleaseRepo>() }

    init {
        repo.checkUpdate().execute { copy(updateInfo = it) }
    }

    fun onTabSelect(itemId: Int) {
        // Unknown menu ids fall back to tab 0.
        val index = when (itemId) {
            R.id.navi_evidences -> 1
            R.id.navi_profile -> 2
            else -> 0
        }
        setState { copy(pageIndex = index) }
    }

    fun onNewIntent(intent: Intent) {
        // Throws if the intent has no "pageNum" extra.
        setState { copy(pageIndex = parse<Int>(intent, "pageNum")!!) }
    }

    fun ignoreUpdate(version: String) {
        repo.ignoreUpdate(version)
    }
}
