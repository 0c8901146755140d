package cn.dralatia.android.quuikit.infinitercv

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.bind(
  interval: Long,
  listener: (Int) -> Unit
): InfiniteRcvAdapter.Builder {
  // The caller adds its delegates and then builds; interval is in milliseconds between automatic
  // page advances.
  return InfiniteRcvAdapter
      .Builder(this)
      .setInterval(interval)
      .setOnPageChangeListener(listener)
}
