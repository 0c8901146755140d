/*
 * Extension forms of ReactiveLiveData's map and distinctUntilChanged, so the calls chain on any
 * LiveData.
 */
package cn.dralatia.android.qulivedata

import androidx.lifecycle.LiveData

fun <T, R> LiveData<T>.map(mapper : (T) -> R): LiveData<R> {
    return ReactiveLiveData.map(this, mapper)
}

fun <T> LiveData<T>.distinctUntilChanged() : LiveData<T> {
    return ReactiveLiveData.distinctUntilChanged(this)
}
