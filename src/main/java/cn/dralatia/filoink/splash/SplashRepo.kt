/*
 * Loads the skin resource description, choosing between a JSON copy cached in shared preferences
 * and a fresh download. getSkin first asks the server for the current skin version. It then either
 * deserializes the stored JSON through loadFromDisk or fetches the full skin through loadFromNet.
 * After a successful download, loadFromNet stores the version, the JSON and a "1.0" marker, and
 * clears Glide's caches.
 */
package cn.dralatia.filoink.splash

import android.util.Log
import cn.dralatia.android.utillib.deserialize
import cn.dralatia.android.utillib.observeOnMain
import cn.dralatia.android.utillib.stringify
import cn.dralatia.android.utillib.subscribeOnIO
import cn.dralatia.filoink.BaseApp
import cn.dralatia.filoink.baselib.http.handle
import cn.dralatia.filoink.baselib.http.service.SkinApi
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.dralatia.res_lib.SkinResDTO
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class SplashRepo {

    private val api: SkinApi by lazy { createSkinApi() }

    private val spHelper: SPUtils = SPUtils.getInstance(SP_NAME)

    fun getSkin(): Observable<SkinResDTO> {
        // With no stored version, the default of -1 makes any nonnegative server version count as
        // newer, so the skin is downloaded.
        val skinVersionFromDisk = spHelper.getLong(KEY_SKIN_VERSION, -1)

        val localJsonString = spHelper.getString(KEY_SKIN_JSON)

        val lastVersion = spHelper.getString(KEY_LAST_VERSION, "")

        return api.getSkinVersion()
                .subscribeOnIO()
                .handle()
                .doOnError { }
                .flatMap { dto ->
                    if (dto.version <= skinVersionFromDisk) {
                        // Even when the stored version is current, a blank cached JSON or a marker
                        // other than "1.0" (such as "" when none was written) forces a download.
                        if (localJsonString.isNullOrBlank() || lastVersion != "1.0") {
                            loadFromNet(dto.version)
                        } else {
                            loadFromDisk(localJsonString)
                        }
                    } else {
                        loadFromNet(dto.version)
                    }
                }
                .doOnNext { Log.d("Splash", "skin $it") }
    }

    fun loadFromDisk(skinJson: String): Observable<SkinResDTO> {
        return Observable.just(skinJson.deserialize<SkinResDTO>())
    }

    private fun loadFromNet(version: Long): Observable<SkinResDTO> {
        // The memory cache is cleared on the main thread, which Glide requires, then work switches
        // to IO for the preference writes and clearDiskCache, which must not run on the main
        // thread.
        return api.getMobileSkin()
                .subscribeOnIO()
                .observeOnMain()
                .doOnNext { Glide.get(BaseApp.INSTANCE).clearMemory() }
                .observeOn(Schedulers.io())
                .handle()
                .doOnNext {
                    spHelper.put(KEY_SKIN_VERSION, version)
                    spHelper.put(KEY_SKIN_JSON, it.stringify(), true)
                    spHelper.put(KEY_LAST_VERSION, "1.0")
                    Glide.get(BaseApp.INSTANCE).clearDiskCache()
                }
    }

    companion object {
        const val SP_NAME = "SKIN_RES"
        const val KEY_SKIN_VERSION = "KEY_SKIN_VERSION"
        const val KEY_LAST_VERSION = "KEY_LAST_VERSION"
        const val KEY_SKIN_JSON = "KEY_SKIN_JSON"
    }
}
