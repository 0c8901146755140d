/*
 * Fetches the latest release info and decides whether the update dialog should appear. checkUpdate
 * runs the request on the IO scheduler. shouldShowDialog hides the dialog when the local
 * hard-coded version "1.0" is not older. Otherwise it always shows forced releases, and hides a
 * version the user stored through ignoreUpdate in the UPDATE_SP preferences.
 */
package cn.dralatia.filoink.biz.update

import cn.dralatia.android.utillib.subscribeOnIO
import cn.dralatia.filoink.baselib.dto.LastReleaseInfo
import cn.dralatia.filoink.baselib.http.handle
import cn.dralatia.filoink.baselib.http.service.ReleaseApi
import cn.dralatia.filoink.net.QuClient
import com.blankj.utilcode.util.SPUtils
import io.reactivex.Observable

class ReleaseRepo {
    private val releaseApi = QuClient.INSTANCE.provideApi(ReleaseApi::class.java)

    fun checkUpdate(): Observable<LastReleaseInfo> {
        return releaseApi.getLastRelease().subscribeOnIO().handle()
    }

    fun ignoreUpdate(version: String) {
        // Only one ignored version is kept, so ignoring a newer release replaces the older entry.
        spHelper.put(LAST_UPDATE_VERSION, version, true)
    }

    companion object {
        const val UPDATE_SP = "UPDATE_SP"
        const val LAST_UPDATE_VERSION = "LAST_UPDATE_VERSION"
        fun shouldShowDialog(info: LastReleaseInfo): Boolean {
            if (isLatestVersion(info)) return false
            if (info.isForce) return true
            // With nothing stored, the default "" differs from any non-empty version, so the
            // dialog shows.
            return SPUtils.getInstance(UPDATE_SP).getString(LAST_UPDATE_VERSION, "") != info.version
        }

        fun isLatestVersion(info: LastReleaseInfo): Boolean {
            // A remote "1.0" counts as latest before any numeric comparison.
            if (info.version == "1.0") {
                return true
            }
            return isCurrentBigThanRemote(info.version)
        }

        /**
         * Compares dot-separated parts as integers, with missing or non-numeric parts treated as
         * 0. For current 1.0 against remote 1.0.1, it checks 1=1, then 0=0, then 0<1, and returns
         * false.
         */
        private fun isCurrentBigThanRemote(remoteVersion: String): Boolean {
            val currentVersions = "1.0".split('.') // e.g 1.2.3
            val remoteVersions = remoteVersion.split('.')
            val max = maxOf(currentVersions.size, remoteVersions.size)
            for (index in 0 until max) {
                val current = currentVersions.elementAtOrNull(index)?.toIntOrNull() ?: 0
                val remote = remoteVersions.elementAtOrNull(index)?.toIntOrNull() ?: 0
                if (current > remote) return true
                if (current < remote) return false
            }
            // Equal versions return false, meaning the current version is not newer.
            return false
        }
    }

    /**
     * Reads the same preferences file that shouldShowDialog reads.
     */
    private val spHelper: SPUtils by lazy { SPUtils.getInstance(UPDATE_SP) }

}
