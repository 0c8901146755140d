// Backend stand-in: coins (OrderApi). Goods come from data/goods.json; an order gets the payment
// parameters the app hands to Alipay (a signed app-pay order string) or WeChat Pay (prepay fields
// with their MD5 signature). Payment is billing: no payment arrives here, so an order stays unpaid
// until its time (policy.json orderTimeoutSeconds) runs out and then closes.
// Order status: 0 unpaid, 1 paid, 2 failed, 3 closed. Pay method: 1 Alipay, 2 WeChat Pay.
package stubs.server

import com.google.gson.JsonObject
import java.math.BigDecimal
import java.net.URLEncoder
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.Signature
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date

const val PAY_ALIPAY = 1
const val PAY_WECHAT = 2

fun Routes.orderRoutes(store: Store) {
    // The key pair is generated fresh in this process, so the order string is signed with a key
    // Alipay never registered, and Alipay would reject it, as it checks app-pay signatures against
    // the merchant's registered public key.
    val alipayKey by lazy { KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair() }
    // The sign uses WeChat Pay's rule, but with a random key and a prepayid made up locally
    // instead of one from WeChat's unified order, so the WeChat app would not accept these
    // parameters.
    val wxApiKey = Store.randomKey()

    get("v2/goods/payList", open = true) { store.goods }
    post("v2/order") { c ->
        val goodsId = c.json.long("goodsId")
        val goods = store.goods.map { it.asJsonObject }.firstOrNull { it.long("goodsId") == goodsId }
            ?: throw ApiError(Codes.NOT_FOUND, "商品不存在")
        val payMethod = c.json.int("payMethod")
        val amount = (goods.str("activityPrice") ?: goods.str("originalPrice"))!!.toBigDecimal().setScale(2)
        val id = store.nextNumber()
        val now = System.currentTimeMillis()
        val timeout = store.policy.long("orderTimeoutSeconds")
        val p = store.policy
        val params: Map<String, String?> = when (payMethod) {
            PAY_ALIPAY -> mapOf("orderInfo" to alipayOrder(p, goods, id, amount, timeout) { content ->
                Signature.getInstance("SHA256withRSA").run {
                    initSign(alipayKey.private); update(content.toByteArray()); Base64.getEncoder().encodeToString(sign())
                }
            })
            PAY_WECHAT -> {
                val fields = linkedMapOf(
                    "appid" to p.str("wxAppId")!!, "noncestr" to Store.randomKey(), "package" to "Sign=WXPay",
                    "partnerid" to p.str("wxPartnerId")!!, "prepayid" to "wx" + SimpleDateFormat("yyyyMMddHHmmss").format(Date(now)) + Store.randomKey().take(18),
                    "timestamp" to (now / 1000).toString()
                )
                val sign = md5(fields.toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" } + "&key=$wxApiKey")
                mapOf("nonceStr" to fields["noncestr"], "packageValue" to fields["package"], "partnerId" to fields["partnerid"],
                    "prepayId" to fields["prepayid"], "sign" to sign, "timeStamp" to fields["timestamp"])
            }
            else -> throw ApiError(Codes.BAD_REQUEST, "不支持的支付方式")
        }
        val order = Order(id, c.user.id, goodsId, goods.long("getNum"), amount, payMethod, now, now + timeout * 1000, params)
        store.orders[id] = order
        BackendServer.log("order $id for ${c.user.phone}: ${goods.str("goodsTypeName")} ¥$amount, unpaid")
        linkedMapOf("id" to id, "nonceStr" to params["nonceStr"], "orderInfo" to params["orderInfo"], "packageValue" to params["packageValue"],
            "partnerId" to params["partnerId"], "prepayId" to params["prepayId"], "sign" to params["sign"], "timeStamp" to params["timeStamp"])
    }
    get("v2/order/orderInfo") { c ->
        val order = store.orders[c.query("id")?.toLongOrNull()]?.takeIf { it.ownerId == c.user.id }
            ?: throw ApiError(Codes.NOT_FOUND, "订单不存在")
        val now = System.currentTimeMillis()
        if (order.status == Store.ORDER_UNPAID && now >= order.expireTime) {
            order.status = Store.ORDER_CLOSE
            order.statusNote = "订单超时未支付，已关闭"
        }
        linkedMapOf("id" to order.id, "payLastSeconds" to (if (order.status == Store.ORDER_UNPAID) maxOf(0L, (order.expireTime - now) / 1000) else 0L),
            "status" to order.status, "totalAmount" to order.totalAmount, "statusNote" to order.statusNote)
    }
    get("v2/consume/log") { c ->
        val mine = store.consumeLog.filter { it.ownerId == c.user.id }.asReversed()
        val lastId = c.query("lastId")?.takeIf { it.isNotEmpty() }
        val from = if (lastId == null) 0 else mine.indexOfFirst { it.logNo == lastId } + 1
        if (lastId != null && from == 0) throw ApiError(Codes.BAD_REQUEST, "lastId 不正确")
        val size = (c.query("pageSize")?.toIntOrNull() ?: 20).coerceIn(1, 100)
        val page = mine.drop(from).take(size)
        linkedMapOf(
            "elements" to page.map {
                linkedMapOf("consumeDesc" to it.desc, "cost" to BigDecimal(it.cost), "createTime" to it.time, "logNo" to it.logNo,
                    "logType" to it.type, "logTypeDesc" to it.typeDesc, "operator" to it.operator,
                    "officeInfo" to store.officeInfo(it.officeId), "name" to it.name)
            },
            "totalSize" to mine.size.toLong(),
            "lastId" to page.lastOrNull()?.logNo
        )
    }
}

/** Alipay app-pay order string: sorted parameters signed with RSA2, then URL-encoded. */
private fun alipayOrder(p: JsonObject, goods: JsonObject, id: Long, amount: BigDecimal, timeoutSeconds: Long, sign: (String) -> String): String {
    val biz = JsonObject().apply {
        addProperty("out_trade_no", id.toString())
        addProperty("total_amount", amount.toPlainString())
        addProperty("subject", goods.str("goodsTypeName") ?: "存证币")
        addProperty("product_code", "QUICK_MSECURITY_PAY")
        addProperty("timeout_express", "${maxOf(1, timeoutSeconds / 60)}m")
    }
    val params = sortedMapOf(
        "app_id" to p.str("alipayAppId")!!, "biz_content" to biz.toString(), "charset" to "utf-8", "format" to "json",
        "method" to "alipay.trade.app.pay", "sign_type" to "RSA2",
        "timestamp" to Store.formatTime(System.currentTimeMillis()), "version" to "1.0"
    )
    val signature = sign(params.entries.joinToString("&") { "${it.key}=${it.value}" })
    return (params + ("sign" to signature)).entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }
}

private fun md5(text: String) = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02X".format(it) }
