package cn.dralatia.filoink.splash

import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dralatia.res_lib.CommonRes
import com.dralatia.res_lib.SkinResDTO

object SkinHelper {
    fun initSkin() {
        val json = SPUtils.getInstance("SKIN_RES").getString("KEY_SKIN_JSON")
        // A parse failure is swallowed so startup goes on with the resources CommonRes
        // already has.
        runCatching {
            CommonRes.res = Gson().fromJson<SkinResDTO>(json, object :
                TypeToken<SkinResDTO>() {}.type)
        }
    }
}
