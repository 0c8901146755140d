package cn.dralatia.android.quuikit.authcode

/**
 * Only builds the adapter; call initialize() on the result to attach it to this widget.
 */
fun AuthCodeWidget.bind(items: List<Int> = emptyList()): AuthCodeAdapter {
    return AuthCodeAdapter(this, items)
}

/**
 * Shows count input boxes, numbered from 0.
 */
fun AuthCodeWidget.update(count: Int) {
    adapter.update(List(count) { it })
}
