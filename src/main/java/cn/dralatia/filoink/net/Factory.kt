package cn.dralatia.filoink.net

/**
 * Builds one part of the HTTP client (converter, call adapter, interceptor, OkHttpClient).
 */
interface Factory<T> {
    fun get(): T
}
