/*
 * List helpers that return a modified copy: update changes the first match, copy replaces one
 * index, and replaceIf maps every match.
 */
package cn.dralatia.android.mvvmlite

fun <T> List<T>.update(reducer: T.() -> T, predicate: (T) -> Boolean): List<T> {

    var index = indexOfFirst(predicate)
    // When nothing matches, the same list instance is returned rather than a copy.
    if (index < 0) return this

    return copy(index, reducer(this[index]))
}

fun <T> List<T>.copy(
    index: Int,
    value: T
): List<T> {
    return toMutableList().also { it[index] = value }
}

fun <T> List<T>.replaceIf(
    filter: (T) -> Boolean,
    replaceFun: (T) -> T
): List<T> {
    val result = this.toMutableList()
    for ((index, value) in result.withIndex()) {
        if (filter(value)) {
            result[index] = replaceFun(value)
        }
    }
    return result
}
