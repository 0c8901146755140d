package cn.dralatia.filoink.account_module.verifyCode

/**
 * 验证码页面的 action 参数（路由参数 "action"）
 */
object Action {
    // 注册
    const val REGISTER = "@register"

    // 忘记密码/重置密码
    const val RESET_PWD = "@reset_pwd"

    // 绑定邮箱
    const val BIND_EMAIL = "@bind_email"
}
