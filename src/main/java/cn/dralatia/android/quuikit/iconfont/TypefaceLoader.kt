/*
 * Process-wide loader that keeps typefaces read from assets in a map by path. Its single instance
 * is created lazily with double-checked locking on the companion.
 */
package cn.dralatia.android.quuikit.iconfont

import android.content.res.AssetManager
import android.graphics.Typeface

class TypefaceLoader private constructor(private val assets: AssetManager) {

    private val cache = HashMap<String, Typeface>()

    fun getTypeface(path: String): Typeface {
        if (cache[path] == null) cache[path] = Typeface.createFromAsset(assets, path)
        return cache[path] ?: throw IllegalStateException("can not found typeface with path: $path")
    }

    companion object {
        @Volatile
        private var INSTANCE: TypefaceLoader? = null


        fun instance(assets: AssetManager): TypefaceLoader {
            return INSTANCE ?: synchronized(this) {
                // The AssetManager of the first caller is kept, and the assets passed by later
                // calls are ignored.
                INSTANCE ?: TypefaceLoader(assets).also { INSTANCE = it }
            }
        }
    }
}
