/*
 * Decides during each touch gesture whether the parent, such as a ViewPager, may intercept.
 * Horizontal swipes can then change pages, while vertical drags stay with this refresh layout. The
 * ACTION_DOWN point is the reference for every later move. beginScroll persists across moves until
 * ACTION_UP or ACTION_CANCEL resets it.
 */
package cn.dralatia.filoink.widget.swipe

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

/**
 * viewPage 嵌套 装载recyclerView的自定义SwipeRefreshLayout 避免滑动冲突
 */
class ViewPagerSwipeRefreshLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
) : SwipeRefreshLayout(
  context,
  attrs
) {

  private var startX: Int = 0
  private var startY = 0
  private var beginScroll = false

  override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
    when (ev.action) {
      MotionEvent.ACTION_DOWN -> {
        startX = ev.x.toInt()
        startY = ev.y.toInt()
        //不允许viewPager拦截焦点
        parent.requestDisallowInterceptTouchEvent(true)
      }
      MotionEvent.ACTION_MOVE -> {
        val endX = ev.x.toInt()
        val endY = ev.y.toInt()
        // Distance is measured from the down point, not the last move: going from (100,100) to
        // (140,110) gives 40 against 10, so it counts as horizontal.
        if (abs(endX - startX) > abs(endY - startY)) {  //横向滑动
          if (!beginScroll) {  //尚未开始纵向滑动, 允许viewPager拦截以切换fragment
            parent.requestDisallowInterceptTouchEvent(false)
          }
        } else {   //纵向滑动, 不允许父控件拦截
          // Once a vertical move is seen, later horizontal moves in the same gesture no longer
          // release the parent.
          beginScroll = true
          parent.requestDisallowInterceptTouchEvent(true)
        }
      }
      MotionEvent.ACTION_UP -> {
        parent.requestDisallowInterceptTouchEvent(false)
        beginScroll = false
      }
      MotionEvent.ACTION_CANCEL -> {
        parent.requestDisallowInterceptTouchEvent(false)
        beginScroll = false
      }
    }
    return super.dispatchTouchEvent(ev)
  }

}
