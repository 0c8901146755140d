package cn.dralatia.filoink.baselib.listview

import android.content.Context

import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Page index 0 does nothing. Index 1 counts as the first page and drives the pull-to-refresh
 * header. Any higher index finishes the load-more footer.
 */
fun SmartRefreshLayout.handleState(pageInfo: PageInfo<*>) {

    when (pageInfo.pageIndex) {
        0 -> {

        }
        1 -> {
            when (pageInfo.asyncData) {
                is Loading -> {
                    // The header animation starts only if no refresh is running and the page
                    // allows it, so autoRefresh is not called again during an active refresh.
                    if (isRefreshing.not() && pageInfo.enableRefreshAnimate) {
                        //首次下拉刷新动画
                        autoRefresh(0, 0, 0f, true)
                    }
                }
                is Fail -> {
                    //加载失败消失动画
                    finishRefresh(400, false, true)
                }
                is Success -> {
                    //加载成功的消失动画
                    finishRefresh(400)
                }
                else -> {}
            }
        }
        else -> {
            when (pageInfo.asyncData) {
                is Success -> {
                    //加载成功后的消失动画
                    finishLoadMore()
                }
                is Fail -> {
                    //加载失败与消失动画
                    finishLoadMore(400)
                    finishLoadMore(400, false, true)
                }
                else -> {}
            }
        }
    }
    // This runs after every branch, including index 0 and states that are neither loading, success
    // nor fail, so the footer always follows canLoadMore.
    setEnableLoadMore(pageInfo.canLoadMore)
}

/**
 * This replaces the layout's current header and footer with new classic ones built from the given
 * context.
 */
fun SmartRefreshLayout.setDefaultRefreshHeaderAndFooter(context: Context) {
    setRefreshHeader(ClassicsHeader(context))
    setRefreshFooter(ClassicsFooter(context))
}
