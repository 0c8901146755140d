/*
 * Turns a view's clicks into a throttled stream whose listener runs on the main thread.
 */
package cn.dralatia.filoink.extensions

import android.view.View

import cn.dralatia.android.utillib.observeOnMain

import com.jakewharton.rxbinding3.view.clicks

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * 点击防抖：duration 毫秒内只响应第一次点击，回调在主线程执行
 */
fun View.throttleFirstClick(
    duration: Long = 500, // 毫秒
    clickListener: () -> Unit
): Disposable {
    // throttleFirst passes a click and then drops the rest for duration ms; at 500, taps at 0, 200
    // and 600 fire at 0 and 600. Disposing the returned Disposable stops the listener.
    return clicks().throttleFirst(duration, TimeUnit.MILLISECONDS)
        .observeOnMain().subscribe {
            clickListener.invoke()
        }
}
