package cn.dralatia.filoink.constants.pay

/**
 * 订单状态：status 是订单查询接口 (GenerateOrderResp.status) 返回的值，0 为未支付
 */
enum class OrderStatus(val status: Int) {
    // 已支付
    PAID(1),

    // 支付失败
    FAIL(2),

    // 已关闭
    CLOSE(3)
}
