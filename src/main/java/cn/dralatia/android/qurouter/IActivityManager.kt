package cn.dralatia.android.qurouter

import android.app.Activity

/**
 * Activity stack operations addressed by route path, plus one finishAllByRange overload that takes
 * activity classes. The callback parameters are optional and default to null.
 */
interface IActivityManager {

    /**
     * 跳转页面
     * @param path 目标页面路由
     * @param notFound 找不到路由回调
     */
    fun navigateToActivity(path: String, notFound: (() -> Unit)? = null)

    /**
     * 关闭页面
     */
    fun finishActivity()

    /**
     * 关闭指定页面
     * @param path 指定页面路由
     */
    fun finishActivity(path: String)

    /**
     * 关闭所有页面包括当前
     */
    fun finishAllActivity()

    /**
     * 关闭除当前路由外所有页面
     * @param path 保留页面的路径，该页面和它上面的页面不会关闭
     * @param onComplete 完全关闭后的回调
     */
    fun finishAllActivityExcept(path: String, onComplete: (() -> Unit)? = null)


    /**
     * 关闭指定范围以内的所有页面
     * @param begin 起始页面路由
     * @param end 终止页面路由
     */
    fun finishAllByRange(begin: String, end: String)

    /**
     * 关闭指定范围以内的所有页面
     * @param beginClazz 起始页面Class
     * @param endClazz 终止页面Class
     */
    fun finishAllByRange(beginClazz: Class<*>, endClazz: Class<*>)

    /**
     * 清空到指定Activity
     * @param path 指定Activity路由
     * @param include 是否包含该页面
     */
    fun clearTop(path: String, include: Boolean)

    /**
     * 是否存在指定路由的Activity
     * @param path Activity页面路由
     */
    fun isExistActivity(path: String): Boolean

    /**
     * 获取栈顶的Activity
     */
    fun getTopActivity(): Activity?
}
