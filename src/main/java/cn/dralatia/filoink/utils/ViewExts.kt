/*
 * Adds a click listener that drops repeat taps, and a shorthand for inflating a layout into a
 * ViewGroup.
 */
package cn.dralatia.filoink.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

import cn.dralatia.android.utillib.observeOnMain

import com.jakewharton.rxbinding3.view.clicks

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * 避免重复点击
 */
fun View.throttleFirstClick(duration: Long = 500L, clickListener: () -> Unit): Disposable =
    this.clicks().throttleFirst(duration, TimeUnit.MILLISECONDS)
        .observeOnMain().subscribe {
            // With the default 500, a tap at 0 ms fires and taps before 500 ms are dropped.
            // Disposing the returned Disposable stops listening.
            clickListener.invoke()
        }

/**
 * 在当前 ViewGroup 中加载子布局
 */
fun ViewGroup.createChildView(@LayoutRes res: Int, attach: Boolean = false): View =
    LayoutInflater.from(this.context).inflate(res, this, attach)
