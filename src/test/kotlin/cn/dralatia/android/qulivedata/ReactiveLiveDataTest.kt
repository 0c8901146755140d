/*
 * Checks that distinctUntilChanged after map drops any mapped value equal to the one passed just
 * before it.
 */
package cn.dralatia.android.qulivedata

import androidx.lifecycle.MutableLiveData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReactiveLiveDataTest {

    @Test
    fun mappedValuesPassOnlyWhenTheyChange() {
        val source = MutableLiveData<Int>()
        val seen = mutableListOf<String>()
        source.map { "第${it / 10}页" }.distinctUntilChanged().observeForever { seen += it }

        // 10 and 11 both give 第1页, and 20 and 25 both give 第2页, so 11 and 25 are dropped; the
        // final 10 passes because it differs from 第2页.
        listOf(10, 11, 20, 25, 10).forEach { source.value = it }

        assertEquals(listOf("第1页", "第2页", "第1页"), seen)
    }
}
