/*
 * Converts an AppState to a string and back: encode delegates to the stringify extension, and
 * decode parses the string as JSON with Gson.
 */
package cn.dralatia.filoink.baselib.spf.serializer

import cn.dralatia.android.utillib.stringify
import cn.dralatia.filoink.baselib.po.AppState
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * des: 序列化/反序列化状态。默认使用JSON序列化的形式
 **/
class JsonSerializer : StateSerializer<AppState> {

    override fun encode(state: AppState): String {
        return state.stringify()
    }

    override fun decode(data: String): AppState {
        // 这里用object : 是为了能够得到反射对象
        return Gson().fromJson(data, object : TypeToken<AppState>() {}.type)
    }
}
