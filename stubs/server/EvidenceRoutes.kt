// Backend stand-in: evidence and forensics records (EvidenceApi, the record calls of ForensicsApi)
// and notarization (NotarizeApi). Every type the app lists (-1 audio, -2 video, -3 photo, -4 screen,
// 2 web, 0 file, 1 content) can be created through v2/evidence; a record is stored with its SHA-256
// hash, its time and a hash-chained transaction hash, and the user is charged as the skin's fee rules
// say. Live forensics (v2/forensics/rtmp) get an rtmp:// URL on this machine; no streaming server
// listens there, so such a record stays "in progress" and fails when its maximum time has passed.
package stubs.server

import java.math.BigDecimal
import java.math.RoundingMode

class Kind(val type: Int, val title: String, val rule: String)

val KINDS = listOf(
    Kind(-1, "录音取证", "sound"), Kind(-2, "录像取证", "video"), Kind(-3, "拍照取证", "photo"), Kind(-4, "录屏取证", "screen"),
    Kind(2, "网页取证", "web"), Kind(0, "文件存证", "file"), Kind(1, "内容存证", "content")
)

fun kind(type: Int) = KINDS.firstOrNull { it.type == type } ?: throw ApiError(Codes.BAD_REQUEST, "未知的证据类型：$type")

/** As the app's CategoryType.isEvidence: file and content are "EVIDENCE", the rest "FORENSICS". */
fun isEvidence(type: Int) = type == 0 || type == 1

/** The least a record of this type costs: the per-photo price, or the flag fall. */
fun baseCost(store: Store, type: Int): Long {
    val rule = store.feeRules.getAsJsonObject(kind(type).rule)
    return if (type == -3) rule.long("per") else rule.long("flagFall")
}

fun Routes.evidenceRoutes(store: Store) {
    post("v2/evidence") { c -> store.listElement(store.createRecord(c)) }
    get("v2/evidence") { c ->
        val type = c.query("type")?.toIntOrNull()
        val pageIndex = maxOf(1, c.query("pageIndex")?.toIntOrNull() ?: 1)
        val pageSize = (c.query("pageSize")?.toIntOrNull() ?: 20).coerceIn(1, 100)
        val mine = store.records.values.filter { it.ownerId == c.user.id && (type == null || it.type == type) }.onEach { it.expire() }.asReversed()
        linkedMapOf("elements" to mine.drop((pageIndex - 1) * pageSize).take(pageSize).map { store.listElement(it) }, "total" to mine.size)
    }
    get("v2/evidence/details") { c -> store.evidenceDetail(store.ownRecord(c.user, c.query("evidenceId"))) }
    get("v2/forensics/details") { c -> store.forensicsDetail(store.ownRecord(c.user, c.query("forensicsId"))) }
    post("v2/forensics/rtmp") { c ->
        val user = c.user
        val type = c.json.int("type")
        if (type !in listOf(-1, -2, -4)) throw ApiError(Codes.BAD_REQUEST, "直播取证类型应为录音、录像或录屏")
        // Checked like any capture; the charge of a live recording would follow its end, which never comes here.
        store.gate(user, type, baseCost(store, type))
        val r = Record(store.nextId("F"), user.id, type, c.json.required("name"), store.officeFor(user, c.json.str("notarizeOfficeId")),
            System.currentTimeMillis(), null, null, emptyList(), c.json.str("uuid"), c.json.str("lat"), c.json.str("lng"),
            emptyList(), originOf(c).first, originOf(c).second, user.username)
        r.status = 1
        r.rtmpUrl = "rtmp://127.0.0.1:1935/live/${r.id}?key=${Store.randomKey()}"
        val minutes = store.feeRules.getAsJsonObject(kind(type).rule).get("maxSize").asDouble
        r.rtmpDeadline = r.time + (minutes * 60_000).toLong()
        store.records[r.id] = r
        BackendServer.log("forensics ${r.id} (${kind(type).title}) for ${user.phone}: ${r.rtmpUrl}")
        r.rtmpUrl
    }
    post("v2/confirmation") { c ->
        val r = store.ownRecord(c.user, c.json.required("id"))
        if (c.json.required("evidencePrimaryType") != (if (isEvidence(r.type)) "EVIDENCE" else "FORENSICS"))
            throw ApiError(Codes.BAD_REQUEST, "证据类型不匹配")
        if (r.status != 2) throw ApiError(Codes.WRONG_STATE, "取证未完成，暂无确认函")
        mapOf("url" to "${store.baseUrl}confirmation/${r.confirmKey}.pdf")
    }
    served("confirmation/") { c ->
        val r = store.records.values.firstOrNull { c.path == "confirmation/${it.confirmKey}.pdf" }
            ?: return@served okhttp3.mockwebserver.MockResponse().setResponseCode(404)
        ranged(Pdf.page(store.confirmationLines(r)), "application/pdf", c.header("Range"))
    }

    // ---- NotarizeApi ----
    post("v2/notarize") { c ->
        val r = store.ownRecord(c.user, c.json.required("id"))
        if (c.json.int("type") != (if (isEvidence(r.type)) 1 else 2)) throw ApiError(Codes.BAD_REQUEST, "出证类型不匹配")
        if (r.status != 2) throw ApiError(Codes.WRONG_STATE, "取证未完成，不能申请出证")
        if (r.notarization != null) throw ApiError(Codes.WRONG_STATE, "该证据已申请出证")
        val n = Notarization(store.nextId("N"), c.user.id, r, c.json.int("type"), System.currentTimeMillis())
        r.notarization = n
        store.notarizations[n.id] = n
        BackendServer.log("notarization ${n.id} for record ${r.id}")
        // What the web half of the flow shows as a QR code for the phone to scan.
        linkedMapOf("id" to n.id, "evidenceId" to r.id, "type" to n.type, "applyTime" to n.time,
            "qrCodeContent" to "${store.baseUrl}notarize/sign?id=${n.id}&sourceFrom=WEB")
    }
    post("v2/notarize/scan") { c ->
        val n = store.notarizations[c.query("id") ?: ""]?.takeIf { it.ownerId == c.user.id && !c.query("sourceFrom").isNullOrBlank() }
            ?: throw ApiError(Codes.NOT_FOUND, "二维码无效或已过期")
        if (n.signature != null && n.facePicture != null) throw ApiError(Codes.WRONG_STATE, "该申请已完成签名")
        n.scanSource = c.query("sourceFrom")
        n.scanTime = System.currentTimeMillis()
        mapOf("id" to n.id)
    }
    post("v2/notarize/signature") { c ->
        val n = store.scanned(c.user, c.json.required("id"))
        n.signature = store.ownAttachment(c.user, c.json.obj("signaturePicture")?.required("url") ?: "", c.json.obj("signaturePicture")?.str("hash"))
            .also { it.usedBy = n.id }
        null
    }
    post("v2/notarize/brushFace") { c ->
        val n = store.scanned(c.user, c.json.required("id"))
        n.facePicture = store.ownAttachment(c.user, c.json.obj("brushFacePicture")?.required("url") ?: "", c.json.obj("brushFacePicture")?.str("hash"))
            .also { it.usedBy = n.id }
        null
    }
}

private fun Store.scanned(user: User, id: String): Notarization =
    notarizations[id]?.takeIf { it.ownerId == user.id && it.scanTime != null } ?: throw ApiError(Codes.NOT_FOUND, "请先扫描出证二维码")

private fun Store.officeFor(user: User, id: String?): String {
    val officeId = id?.takeIf { it.isNotBlank() } ?: user.officeId
    if (office(officeId) == null) throw ApiError(Codes.BAD_REQUEST, "请选择公证处")
    return officeId
}

/** 1 "移动端" for the app's okhttp client, 0 "网页端" for any other client. */
private fun originOf(c: Call): Pair<Int, String> =
    if (c.header("User-Agent")?.startsWith("okhttp") == true) 1 to "移动端" else 0 to "网页端"

fun Store.ownRecord(user: User, id: String?): Record {
    return records[id ?: ""]?.takeIf { it.ownerId == user.id }?.also { it.expire() } ?: throw ApiError(Codes.NOT_FOUND, "记录不存在")
}

/** A live recording that no stream reached before its maximum time is over has failed. */
private fun Record.expire() {
    if (status == 1 && (rtmpDeadline ?: Long.MAX_VALUE) <= System.currentTimeMillis()) status = 3
}

private fun mb(bytes: Int) = BigDecimal(bytes).divide(BigDecimal(1024 * 1024), 2, RoundingMode.HALF_UP)

private fun sizeText(bytes: Int) = if (bytes < 1024 * 1024) "${(bytes + 1023) / 1024}KB" else "${mb(bytes)}MB"

private fun Store.createRecord(c: Call): Record {
    val user = c.user
    val j = c.json
    val k = kind(j.get("type")?.asInt ?: throw ApiError(Codes.BAD_REQUEST, "缺少参数：type"))
    val rule = feeRules.getAsJsonObject(k.rule)
    val name = j.required("name")
    val officeId = officeFor(user, j.str("notarizeOfficeId"))
    val content = j.str("content")?.takeIf { it.isNotEmpty() }
    var photos = emptyList<Attachment>()
    var file: Attachment? = null
    val cost: Long
    val desc: String
    when (k.type) {
        1 -> {
            if (content.isNullOrBlank()) throw ApiError(Codes.BAD_REQUEST, "内容不能为空")
            if (content.length > rule.long("maxSize")) throw ApiError(Codes.BAD_REQUEST, "内容不能超过${rule.long("maxSize")}字")
            cost = rule.long("flagFall"); desc = "${content.length}字"
        }
        -3 -> {
            val ids = j.getAsJsonArray("photoIdList")?.map { it.asLong } ?: emptyList()
            if (ids.isEmpty()) throw ApiError(Codes.BAD_REQUEST, "请先拍摄照片")
            if (ids.size > rule.long("maxSize")) throw ApiError(Codes.BAD_REQUEST, "照片不能超过${rule.long("maxSize")}张")
            photos = ids.map { id -> attachments[id]?.takeIf { it.ownerId == user.id } ?: throw ApiError(Codes.NOT_FOUND, "照片不存在：$id") }
            if (photos.any { it.usedBy != null }) throw ApiError(Codes.PHOTO_HAS_UPLOAD, "照片已提交")
            cost = rule.long("per") * photos.size; desc = "${photos.size}张照片"
        }
        else -> {
            val f = j.obj("file") ?: throw ApiError(Codes.BAD_REQUEST, "请先上传文件")
            file = ownAttachment(user, f.required("url"), f.str("hash"))
            val size = mb(file.bytes.size)
            if ((k.type == 0 || k.type == 2) && size > BigDecimal(rule.long("maxSize")))
                throw ApiError(Codes.BAD_REQUEST, "文件不能超过${rule.long("maxSize")}MB")
            // A file pays its flag fall for the first flagFallSize MB and, when accum is 1, one coin per further step.
            val steps = if (k.type == 0 && rule.int("accum") == 1 && size > BigDecimal(rule.long("flagFallSize")))
                (size - BigDecimal(rule.long("flagFallSize"))).divide(BigDecimal(rule.long("stepSizeSize")), 0, RoundingMode.CEILING).toLong()
            else 0L
            cost = rule.long("flagFall") + steps; desc = "文件大小" + sizeText(file.bytes.size)
        }
    }
    gate(user, k.type, cost)
    val shares = (j.getAsJsonArray("share")?.map { it.asString } ?: emptyList()).map { phone ->
        mainUser(phone) ?: throw ApiError(Codes.NOT_FOUND, "分享对象未注册：$phone")
    }
    val origin = originOf(c)
    val r = Record(nextId(if (isEvidence(k.type)) "E" else "F"), user.id, k.type, name, officeId, System.currentTimeMillis(),
        content, file, photos, j.str("uuid"), j.str("lat"), j.str("lng"), shares, origin.first, origin.second, user.username)
    r.hash = file?.hash ?: if (photos.isNotEmpty()) Store.sha256(photos.joinToString("") { it.hash }) else Store.sha256(content!!)
    r.txHash = Store.sha256(lastTxHash + r.hash + r.time).also { lastTxHash = it }
    r.cost = cost
    photos.forEach { it.usedBy = r.id }
    file?.usedBy = r.id
    records[r.id] = r
    user.coins -= cost
    consumeLog += ConsumeLog("C" + nextNumber().toString().padStart(10, '0'), user.id, cost, k.type, k.title, name, officeId, user.username, desc, r.time)
    BackendServer.log("record ${r.id} (${k.title}) for ${user.phone}: hash ${r.hash}, charged $cost, ${user.coins} left")
    return r
}

private fun Store.skinCommon(name: String) = skin.getAsJsonObject("skinCommonModel").str(name)

private fun Store.confirmUrl(r: Record) = "${baseUrl}confirmation/${r.confirmKey}.pdf"

/** EvidenceListResponse.Element. */
fun Store.listElement(r: Record): Map<String, Any?> = linkedMapOf(
    "certUrl" to confirmUrl(r).takeIf { r.status == 2 }, "operator" to r.operator, "id" to r.id, "name" to r.name,
    "notarizeStatus" to (r.notarization != null), "origin" to r.origin, "originName" to r.originName,
    "shareStatus" to r.shares.isNotEmpty(), "shareTime" to (if (r.shares.isEmpty()) 0L else r.time),
    "shareType" to (if (r.shares.isEmpty()) 0 else 1), "shareUserIds" to r.shares.joinToString(",") { it.id },
    "shares" to r.shares.map { it.phone }, "time" to r.time, "type" to r.type, "status" to r.status
)

private fun Store.notarizeNum(r: Record) = r.notarization?.let { "NO." + it.id }

/** EvidenceDetailResponse. */
fun Store.evidenceDetail(r: Record): Map<String, Any?> = linkedMapOf(
    "belongsTo" to policy.str("ledgerName"), "content" to r.content, "eviTime" to r.time, "evidenceHash" to r.hash,
    "evidenceId" to r.id, "evidenceName" to r.name, "notarizeFee" to null,
    "notarizeLogo" to skinCommon("notarizeLogoPic"), "notarizeName" to skinCommon("notarizeName"),
    "saveTime" to r.time.toString(), "notarizeNum" to notarizeNum(r), "notarizeStatus" to (r.notarization != null),
    "notarizeTime" to r.notarization?.time, "origin" to r.origin, "originName" to r.originName,
    "shares" to r.shares.map { linkedMapOf("phone" to it.phone, "username" to it.username) },
    "time" to r.time, "txHash" to (r.txHash ?: ""), "type" to r.type, "officeInfo" to officeInfo(r.officeId),
    "url" to (r.file?.url ?: r.photos.firstOrNull()?.url)
)

/** ForensicsDetailResponse. */
fun Store.forensicsDetail(r: Record): Map<String, Any?> {
    fun gps(lat: String?, lng: String?) = if (lat.isNullOrBlank() || lng.isNullOrBlank() || lat == "null" || lng == "null") "" else "$lat,$lng"
    val bytes = r.file?.bytes?.size ?: r.photos.sumOf { it.bytes.size }
    val url = r.file?.url ?: r.photos.firstOrNull()?.url ?: ""
    return linkedMapOf(
        "address" to (if (r.type == 2) r.content ?: "" else ""), "belongsTo" to policy.str("ledgerName").takeIf { r.txHash != null },
        "blockTime" to r.time.takeIf { r.txHash != null }, "evidenceHash" to r.hash, "forTime" to r.time, "id" to r.id, "name" to r.name,
        "notarizeFee" to null, "notarizeLogo" to skinCommon("notarizeLogoPic"), "notarizeName" to skinCommon("notarizeName"),
        "saveTime" to r.time.toString(), "notarizeStatus" to (r.notarization != null), "notarizeNum" to notarizeNum(r),
        "notarizeTime" to r.notarization?.time, "origin" to r.origin, "originName" to r.originName, "status" to r.status,
        "txHash" to r.txHash, "type" to r.type, "url" to url, "smallUrl" to url,
        "size" to sizeText(bytes),
        "gps" to gps(r.lat, r.lng), "uuid" to r.uuid, "officeInfo" to officeInfo(r.officeId),
        "photoInfoVOList" to (if (r.type == -3) r.photos.map {
            linkedMapOf("photoGps" to gps(it.lat, it.lng).ifEmpty { null }, "photoTime" to it.photoTime, "photoUrl" to it.url)
        } else null)
    )
}

/** The confirmation letter's lines, made from the record's fields. */
private fun Store.confirmationLines(r: Record): List<String> {
    val owner = users[r.ownerId]!!
    val office = officeInfo(r.officeId)["name"]
    return listOf(
        "${skinCommon("platName")}  ${if (isEvidence(r.type)) "存证" else "取证"}确认函",
        "",
        "编号：${r.id}",
        "名称：${r.name}",
        "类型：${kind(r.type).title}",
        "申请人：${owner.realName.name ?: owner.username}（${owner.phone}）",
        "时间：${Store.formatTime(r.time)}",
        "公证处：$office",
        "数据保管机构：${skinCommon("notarizeName")}",
        "数据哈希（SHA-256）：",
        "  ${r.hash}",
        "交易哈希：",
        "  ${r.txHash}",
        "所属账本：${policy.str("ledgerName")}",
        "",
        "兹确认上述电子数据已于${Store.formatTime(r.time)}保存，其哈希值如上所列。",
        "出具时间：${Store.formatTime(System.currentTimeMillis())}"
    )
}
