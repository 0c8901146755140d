/*
 * LiveData operators: map delegates to Transformations.map, while distinctUntilChanged builds on a
 * private filter that forwards only values passing a predicate through a MediatorLiveData.
 */
package cn.dralatia.android.qulivedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import kotlin.jvm.internal.Ref

object ReactiveLiveData {

    fun <T, R> map(source : LiveData<T>, func : (T) -> R): LiveData<R> =
        Transformations.map(source) { t -> func(t) }

    fun <T> distinctUntilChanged(source: LiveData<T>): LiveData<T> =
        distinctUntilChanged(source) { it }

    private fun <T, R> distinctUntilChanged(source: LiveData<T>,
                                            func : (T) -> R): LiveData<T> {
        // holds the key of the last emitted value
        val ref = Ref.ObjectRef<R>()
        return filter(source) { t ->
            val value = func(t)
            // Compares with the last forwarded key, so 1, 1, 2 forwards 1 and 2; a null key is
            // never treated as a match, so repeated nulls all pass.
            if (ref.element != null && value == ref.element) return@filter false
            ref.element = value
            true
        }
    }

    private fun <T> filter(source: LiveData<T>, predicate : (T) -> Boolean)
            : LiveData<T> {
        val result = MediatorLiveData<T>()
        result.addSource(source) { t ->
            when {
                predicate(t) -> result.value = t
            }
        }
        return result
    }
}
