/*
 * Footer state is held as three flags; each factory sets one flag, so FAILED and LOADING keep
 * hasMore true.
 */
package cn.dralatia.android.quuikit.loadmore

interface ILoadMore {
    data class State(
        val failed: Boolean = false,
        val loading: Boolean = false,
        val hasMore: Boolean = true,
    ) {
        companion object {
            fun LOADING(): State = State(loading = true)

            fun SUCCEED(hasMore: Boolean): State = State(hasMore = hasMore)

            fun FAILED(): State = State(failed = true)
        }
    }

    fun setState(state: State)
}
