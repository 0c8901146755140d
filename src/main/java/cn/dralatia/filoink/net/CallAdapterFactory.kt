/*
 * Supplies Retrofit's RxJava2 call adapter factory through a lazily created singleton; each get
 * call builds a fresh adapter factory.
 */
package cn.dralatia.filoink.net

import retrofit2.CallAdapter
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * RxJava2CallAdapterFactory工厂类
 *
 *
 */
class CallAdapterFactory private constructor() : Factory<CallAdapter.Factory> {
    companion object {
        val INSTANCE: CallAdapterFactory by lazy { CallAdapterFactory() }
    }

    override fun get(): CallAdapter.Factory = RxJava2CallAdapterFactory.create()
}
