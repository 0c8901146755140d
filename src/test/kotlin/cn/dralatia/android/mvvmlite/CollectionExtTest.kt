/*
 * Checks the list helpers update, copy and replaceIf; each returns a changed list and leaves its
 * receiver as it was.
 */
package cn.dralatia.android.mvvmlite

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class CollectionExtTest {

    data class Row(val id: Int, val checked: Boolean = false)

    /**
     * Two rows share id 2, which shows update changing only the first match and replaceIf changing
     * both.
     */
    private val rows = listOf(Row(1), Row(2), Row(2), Row(3))

    @Test
    fun updateChangesOnlyTheFirstMatchAndKeepsTheOriginal() {
        val updated = rows.update({ copy(checked = true) }) { it.id == 2 }

        assertEquals(listOf(Row(1), Row(2, true), Row(2), Row(3)), updated)
        assertEquals(listOf(Row(1), Row(2), Row(2), Row(3)), rows)
        /**
         * When nothing matches, update returns the very same instance.
         */
        assertSame(rows, rows.update({ copy(checked = true) }) { it.id == 9 })
    }

    @Test
    fun copyReplacesOnePositionAndReplaceIfEveryMatch() {
        assertEquals(listOf(Row(1), Row(7), Row(2), Row(3)), rows.copy(1, Row(7)))
        assertEquals(
            listOf(Row(1), Row(2, true), Row(2, true), Row(3)),
            rows.replaceIf({ it.id == 2 }) { it.copy(checked = true) }
        )
    }
}
