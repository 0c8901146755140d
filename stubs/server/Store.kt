// Backend stand-in: the in-memory state (users, sessions, codes, uploads, records, orders, coin log,
// notarizations) and the data files beside it (stubs/server/data/*.json, loaded from the class path).
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.math.BigDecimal
import java.security.MessageDigest
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date

class User(
    val id: String,
    var phone: String,
    var passwordHash: String,
    var username: String,
    var officeId: String,
    var coins: Long,
    /** "" for a main account, "SUB_USER" for a sub-account from data/subaccounts.json. */
    val role: String = "",
    val loginUsername: String? = null,
    val teamName: String? = null
) {
    val createTime = System.currentTimeMillis()
    var email: String? = null
    var head: Attachment? = null
    val realName = RealName()
}

/** Real-name state; the numbers are those of the app's constants/AuthType.kt and AuthStatus.kt. */
class RealName {
    var type = 0                      // 0 none, 1 person, 2 company
    var name: String? = null          // the person, or the company's agent
    var idNumber: String? = null
    var personStatus = 0              // 0 default, 1 succeeded, 2 failed
    var orgStatus = 0                 // -2 agent check failed, -1 account check failed, 1 agent ok, 2 paid, 3 done
    var org: JsonObject? = null       // the company form as last submitted (OrgInfoResponse fields)
    var pendingAmount: BigDecimal? = null
    var transfersLeft = 0
    var transferTime: Long? = null
    var failReason: String? = null
}

class VerifyCode(val target: String, val purpose: String, val code: String, val time: Long) {
    var verified = false
    var used = false
}

class Attachment(
    val id: Long, val key: String, val ownerId: String, val name: String, val contentType: String,
    val bytes: ByteArray, val hash: String, val type: Int?, val url: String,
    val lat: String? = null, val lng: String? = null, val photoTime: Long? = null
) {
    /** The record this upload became part of, if any. */
    var usedBy: String? = null
}

/** One evidence or forensics record (types as the app's CategoryType: -1..-4, 0, 1, 2). */
class Record(
    val id: String, val ownerId: String, val type: Int, val name: String, val officeId: String,
    val time: Long, val content: String?, val file: Attachment?, val photos: List<Attachment>,
    val uuid: String?, val lat: String?, val lng: String?, val shares: List<User>,
    val origin: Int, val originName: String, val operator: String
) {
    var status = 2                    // 1 in progress, 2 done, 3 failed
    var hash: String? = null
    var txHash: String? = null
    var rtmpUrl: String? = null
    var rtmpDeadline: Long? = null
    var cost = 0L
    var notarization: Notarization? = null
    val confirmKey = Store.randomKey()
}

class Order(
    val id: Long, val ownerId: String, val goodsId: Long, val coins: Long, val totalAmount: BigDecimal,
    val payMethod: Int, val createTime: Long, val expireTime: Long, val payParams: Map<String, String?>
) {
    var status = Store.ORDER_UNPAID
    var statusNote: String? = null
}

class ConsumeLog(
    val logNo: String, val ownerId: String, val cost: Long, val type: Int, val typeDesc: String,
    val name: String, val officeId: String, val operator: String, val desc: String?, val time: Long
)

class Notarization(val id: String, val ownerId: String, val record: Record, val type: Int, val time: Long) {
    var scanSource: String? = null
    var scanTime: Long? = null
    var signature: Attachment? = null
    var facePicture: Attachment? = null
}

class FaceSession(val userId: String, val callbackUrl: String)

class Store {
    val users = LinkedHashMap<String, User>()
    val sessions = HashMap<String, String>()          // token -> user id
    val codes = ArrayList<VerifyCode>()
    val attachments = LinkedHashMap<Long, Attachment>()
    val records = LinkedHashMap<String, Record>()
    val orders = LinkedHashMap<Long, Order>()
    val consumeLog = ArrayList<ConsumeLog>()
    val notarizations = LinkedHashMap<String, Notarization>()
    val faceSessions = HashMap<String, FaceSession>()
    private var seq = 0L
    var lastTxHash = "0".repeat(64)

    lateinit var baseUrl: String
    lateinit var policy: JsonObject
    lateinit var skin: JsonObject
    lateinit var goods: JsonArray
    lateinit var places: JsonObject
    lateinit var banks: JsonArray
    lateinit var releases: JsonArray
    lateinit var documents: JsonObject

    fun load(baseUrl: String) {
        this.baseUrl = baseUrl
        policy = data("policy").asJsonObject
        skin = data("skin").asJsonObject
        goods = data("goods").asJsonArray
        places = data("places").asJsonObject
        banks = data("banks").asJsonArray
        releases = data("release").asJsonArray
        documents = data("documents").asJsonObject
        for (e in data("subaccounts").asJsonArray) {
            val s = e.asJsonObject
            val u = User(
                nextId("U"), s.str("phone") ?: "", sha256(s.str("loginPassword")!!), s.str("username")!!,
                s.str("officeId") ?: "", s.long("coins"), "SUB_USER", s.str("loginUsername"), s.str("teamName")
            )
            // A sub-account works for a team whose company verification is done.
            u.realName.apply { type = 2; orgStatus = 3; name = s.str("agentName"); idNumber = s.str("agentIdCardNum"); org = s.obj("org") }
            users[u.id] = u
        }
    }

    /** Reads data/<name>.json from the class path; "{baseUrl}" in it becomes this server's URL. */
    private fun data(name: String): JsonElement {
        val text = Store::class.java.getResourceAsStream("/data/$name.json")?.use { String(it.readBytes(), Charsets.UTF_8) }
            ?: error("data/$name.json is not on the class path")
        return JsonParser.parseString(text.replace("{baseUrl}", baseUrl))
    }

    fun nextId(prefix: String) = prefix + (++seq).toString().padStart(6, '0')
    fun nextNumber(): Long = ++seq

    fun sessionUser(token: String?, role: String?): User? {
        val user = users[sessions[token ?: return null] ?: return null] ?: return null
        return if ((role ?: "") == user.role) user else null
    }

    fun newSession(user: User): String = randomKey().also { sessions[it] = user.id }

    fun office(id: String?): JsonObject? =
        places.getAsJsonArray("offices").map { it.asJsonObject }.firstOrNull { it.str("id") == id }

    fun city(id: String?): JsonObject? =
        places.getAsJsonArray("cities").map { it.asJsonObject }.firstOrNull { it.str("id") == id }

    /** OfficeInfo {cityId, id, name} as the app's DTOs carry it (empty texts when there is none). */
    fun officeInfo(id: String?): Map<String, String> {
        val o = office(id)
        return linkedMapOf("cityId" to (o?.str("cityId") ?: ""), "id" to (o?.str("id") ?: ""), "name" to (o?.str("name") ?: ""))
    }

    val feeRules: JsonObject get() = skin.getAsJsonObject("feeRules")

    companion object {
        const val ORDER_UNPAID = 0
        const val ORDER_PAID = 1
        const val ORDER_FAIL = 2
        const val ORDER_CLOSE = 3
        val random = SecureRandom()
        fun randomKey(): String = ByteArray(16).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }
        fun sha256(bytes: ByteArray): String =
            MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
        fun sha256(text: String) = sha256(text.toByteArray(Charsets.UTF_8))
        fun formatTime(ms: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(ms))
    }
}

fun JsonObject.str(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.let {
    if (it.isJsonPrimitive) it.asString else it.toString()
}
fun JsonObject.long(name: String): Long = get(name)?.takeUnless { it.isJsonNull }?.asLong ?: 0L
fun JsonObject.int(name: String): Int = get(name)?.takeUnless { it.isJsonNull }?.asInt ?: 0
fun JsonObject.obj(name: String): JsonObject? = get(name)?.takeIf { it.isJsonObject }?.asJsonObject
fun JsonObject.required(name: String): String =
    str(name)?.takeIf { it.isNotBlank() } ?: throw ApiError(Codes.BAD_REQUEST, "缺少参数：$name")
