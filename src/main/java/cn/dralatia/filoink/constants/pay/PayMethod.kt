package cn.dralatia.filoink.constants.pay

/**
 * 支付方式：type 是下单接口 (GenerateOrderDTO.payMethod) 传的值
 */
enum class PayMethod(val type: Int) {
    // 支付宝
    ALI_PAY(1),

    // 微信支付
    WX_PAY(2)
}
