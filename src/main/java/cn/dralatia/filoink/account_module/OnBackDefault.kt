package cn.dralatia.filoink.account_module

import cn.dralatia.android.qurouter.QuActivityManager

/**
 * 标题栏返回的默认动作：关闭当前(栈顶)页面
 */
val onBackDefault: () -> Unit = {
    QuActivityManager.INSTANCE.finishActivity()
}
