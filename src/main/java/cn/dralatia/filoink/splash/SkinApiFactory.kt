package cn.dralatia.filoink.splash

import cn.dralatia.filoink.baselib.http.service.SkinApi
import cn.dralatia.filoink.net.QuClient

/**
 * The skin endpoints on the client QuClient was initialised with.
 */
fun createSkinApi(): SkinApi = QuClient.INSTANCE.provideApi(SkinApi::class.java)
