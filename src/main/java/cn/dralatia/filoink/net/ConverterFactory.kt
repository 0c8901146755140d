/*
 * A lazily created singleton whose get returns a new Gson converter factory for Retrofit body
 * conversion.
 */
package cn.dralatia.filoink.net

import retrofit2.converter.gson.GsonConverterFactory

/**
 * 转换处理工厂类
 */
class ConverterFactory private constructor() : Factory<GsonConverterFactory> {
    companion object {
        val INSTANCE: ConverterFactory by lazy { ConverterFactory() }
    }

    override fun get(): GsonConverterFactory = GsonConverterFactory.create()
}
