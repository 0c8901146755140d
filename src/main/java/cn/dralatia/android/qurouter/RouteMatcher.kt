package cn.dralatia.android.qurouter

import android.content.Intent

abstract class RouteMatcher internal constructor(private val priority: Int = 0) :
    Comparable<RouteMatcher> {

    /**
     * 按优先级排列，优先级最大在最前面 依次降序排列
     * @param other RouteMatcher
     * @return Int
     */
    override fun compareTo(other: RouteMatcher): Int {
        // Higher priority sorts first. Distinct matchers never compare as 0, so equal-priority
        // matchers are not merged in sorted collections.
        return if (this == other) 0 else if (priority > other.priority) -1 else 1
    }

    /** 是否匹配
     * @param request RouteRequest
     * @param routeTable Map<String, Class<*>>
     * @return Boolean true -> 匹配 false -> 不匹配
     */
    abstract fun matched(request: RouteRequest, routeTable: Map<String, Class<*>>): Boolean

    /** 如果匹配，即进行编译处理
     * @param request RouteRequest
     * @param routeTable Map<String, Class<*>>
     * @return Intent
     */
    abstract fun proceed(request: RouteRequest, routeTable: Map<String, Class<*>>): Intent
}
