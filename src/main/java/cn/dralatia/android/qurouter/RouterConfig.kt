package cn.dralatia.android.qurouter

import android.app.Application

/**
 * 配置模块列表
 */
data class RouterConfig(
        val context: Application,
        val isDebug: Boolean = true,
        val modules: List<String>
)
