// Backend stand-in: real-name authentication (AuthApi). A person (or a company's agent) submits
// name and ID number and gets an authUrl on this server; opening it stands in for the H5 face check.
// A company then submits its form, receives a random micro-deposit under 1.00 (printed to the log)
// and confirms the amount. Status numbers are those of the app's AuthType.kt / AuthStatus.kt.
package stubs.server

import okhttp3.mockwebserver.MockResponse
import java.math.BigDecimal
import java.math.RoundingMode

fun Routes.authRoutes(store: Store) {
    get("v2/auth/info") { c ->
        val rn = c.user.realName
        // A rejected company answers 13003 with its reason, and still the data (OrgAuthFail reads both).
        if (rn.type == 2 && rn.orgStatus == -1) Envelope(Codes.ORG_VERIFY_FAILED, rn.failReason ?: "企业认证失败", authInfo(c.user))
        else authInfo(c.user)
    }
    get("v2/auth/orgInfo") { c -> c.user.realName.org?.let { orgInfo(it) } }
    post("v2/auth/person") { c ->
        val rn = ownRealName(c.user)
        val type = c.json.int("type")
        if (type != 1 && type != 2) throw ApiError(Codes.BAD_REQUEST, "认证类型不正确")
        if (rn.gateCode() == null) throw ApiError(Codes.WRONG_STATE, "已完成实名认证")
        rn.type = type
        rn.name = c.json.required("name").trim()
        rn.idNumber = c.json.required("idNumber").trim().uppercase()
        rn.personStatus = 0
        rn.orgStatus = 0
        rn.pendingAmount = null
        rn.failReason = null
        val key = Store.randomKey()
        store.faceSessions.values.removeAll { it.userId == c.user.id }
        store.faceSessions[key] = FaceSession(c.user.id, c.json.str("callbackUrl") ?: "")
        mapOf("authUrl" to store.baseUrl + "face/" + key)
    }
    post("v2/auth/org") { c ->
        val rn = ownRealName(c.user)
        if (rn.type != 2 || rn.orgStatus != 1) throw ApiError(Codes.WRONG_STATE, "请先完成负责人身份认证")
        for (field in listOf("orgName", "orgNumber", "cardNo", "orgLegalName", "bankName", "subbranchName")) c.json.required(field)
        rn.org = c.json.deepCopy()
        rn.transfersLeft = store.policy.int("orgTransferTimes")
        store.deposit(c.user)
        null
    }
    post("v2/auth/resetAmount") { c ->
        val rn = ownRealName(c.user)
        if (rn.type != 2 || rn.orgStatus != 2) throw ApiError(Codes.WRONG_STATE, "当前没有待验证的打款")
        if (rn.transfersLeft <= 0) throw ApiError(Codes.WRONG_STATE, "打款次数已用完，请返回上一步重新提交")
        store.deposit(c.user)
        null
    }
    post("v2/auth/verifyAmount") { c ->
        val rn = ownRealName(c.user)
        if (rn.type != 2 || rn.orgStatus != 2) throw ApiError(Codes.WRONG_STATE, "当前没有待验证的打款")
        val amount = c.json.get("amount")?.takeIf { it.isJsonPrimitive }?.asBigDecimal?.setScale(2, RoundingMode.HALF_UP)
            ?: throw ApiError(Codes.BAD_REQUEST, "缺少参数：amount")
        val expected = rn.pendingAmount
        rn.pendingAmount = null
        if (expected != null && amount.compareTo(expected) == 0) {
            rn.orgStatus = 3
            BackendServer.log("company of ${c.user.phone} verified")
            null
        } else {
            rn.orgStatus = -1
            rn.failReason = "对公账户打款金额验证失败"
            throw ApiError(Codes.ORG_VERIFY_FAILED, rn.failReason!!)
        }
    }
    post("v2/auth/returnPrevious") { c ->
        val rn = ownRealName(c.user)
        if (rn.type != 2 || rn.orgStatus !in listOf(-1, 2)) throw ApiError(Codes.WRONG_STATE, "当前步骤无法返回")
        rn.orgStatus = 1
        rn.pendingAmount = null
        rn.failReason = null
        null
    }
    get("v2/auth/bank") { c ->
        val terms = (c.query("name") ?: "").split(Regex("\\s+")).filter { it.isNotEmpty() }
        val found = store.banks.map { it.asJsonObject }.filter { b ->
            val text = listOf("bank", "subbranch", "province", "city").joinToString(" ") { b.str(it) ?: "" }
            terms.isNotEmpty() && terms.all { text.contains(it, ignoreCase = true) }
        }.take(50)
        linkedMapOf("errCode" to 0, "list" to found, "msg" to "ok")
    }

    // The face check page (stands in for the sign-in-type H5 face service).
    served("face/") { c ->
        val session = store.faceSessions.remove(c.path.removePrefix("face/"))
            ?: return@served html("人脸核验", "<p>该核验链接已失效。</p>", 404)
        val user = store.users[session.userId]!!
        val rn = user.realName
        val ok = idNumberValid(rn.idNumber ?: "") && (rn.name ?: "").length in 2..30
        if (rn.type == 1) {
            rn.personStatus = if (ok) 1 else 2
        } else {
            rn.orgStatus = if (ok) 1 else -2
        }
        rn.failReason = if (ok) null else "姓名与身份证号核验未通过"
        BackendServer.log("face check for ${user.phone}: ${if (ok) "passed" else "failed"}")
        html("人脸核验", "<p>${if (ok) "核验通过" else "核验未通过：" + rn.failReason}</p>" +
            "<p><a href=\"${session.callbackUrl}\">返回应用</a></p>")
    }
}

private fun ownRealName(user: User): RealName {
    if (user.role != "") throw ApiError(Codes.WRONG_STATE, "子账号的认证由所属团队完成")
    return user.realName
}

/**
 * Draws a new micro-deposit of 0.01..0.99 and "transfers" it: the amount goes to the log. It is expected
 * on the account after the policy's orgTransferDelayMinutes (none unless set); until then the company waits.
 */
private fun Store.deposit(user: User) {
    val rn = user.realName
    rn.pendingAmount = BigDecimal(Store.random.nextInt(99) + 1).movePointLeft(2)
    rn.transfersLeft--
    rn.transferTime = System.currentTimeMillis() + (policy.get("orgTransferDelayMinutes")?.asLong ?: 0L) * 60_000L
    rn.orgStatus = 2
    BackendServer.log("micro-deposit to ${rn.org?.str("orgName")} account ${rn.org?.str("cardNo")} (user ${user.phone}): ${rn.pendingAmount}")
}

/** AuthInfoResp {authOrgVO, personInfoVO, type}. */
private fun authInfo(user: User): Map<String, Any?> {
    val rn = user.realName
    val person = if (rn.type == 1) linkedMapOf("idNum" to rn.idNumber, "name" to rn.name, "status" to rn.personStatus) else null
    val org = if (rn.type == 2) linkedMapOf(
        "agentIdCardNum" to rn.idNumber,
        "agentName" to rn.name,
        "bankCardNo" to rn.org?.str("cardNo"),
        "bankSubbranchName" to rn.org?.str("subbranchName"),
        "orgName" to rn.org?.str("orgName"),
        "status" to rn.orgStatus,
        "transferAmountExpectedTime" to rn.transferTime,
        "verifyAmountLastTime" to rn.transfersLeft.toLong()   // shown as the transfers left
    ) else null
    return linkedMapOf("authOrgVO" to org, "personInfoVO" to person, "type" to rn.type)
}

/** OrgInfoResponse, from the company form as submitted. */
private fun orgInfo(org: com.google.gson.JsonObject): Map<String, Any?> = linkedMapOf(
    "bankCity" to org.str("bankCity"),
    "bankName" to org.str("bankName"),
    "bankProvince" to org.str("bankProvince"),
    "cardNo" to org.str("cardNo"),
    "cnapsCode" to org.str("cnapsCode")?.toBigDecimalOrNull(),
    "orgLegalName" to (org.str("orgLegalName") ?: ""),
    "orgLegalNationality" to org.str("orgLegalNationality")?.toBigDecimalOrNull()?.toInt(),
    "orgName" to org.str("orgName"),
    "orgNumber" to org.str("orgNumber"),
    "subbranchName" to org.str("subbranchName")
)

/** A mainland resident ID number: 17 digits with a valid birth date, and the ISO 7064 check character. */
fun idNumberValid(id: String): Boolean {
    if (!Regex("^\\d{17}[0-9X]$").matches(id)) return false
    val birth = id.substring(6, 14)
    val date = runCatching { java.time.LocalDate.parse(birth, java.time.format.DateTimeFormatter.BASIC_ISO_DATE) }.getOrNull()
    if (date == null || date.isAfter(java.time.LocalDate.now())) return false
    val weights = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
    val sum = (0 until 17).sumOf { (id[it] - '0') * weights[it] }
    return "10X98765432"[sum % 11] == id[17]
}

fun html(title: String, body: String, status: Int = 200): MockResponse = MockResponse().setResponseCode(status)
    .setHeader("Content-Type", "text/html; charset=utf-8")
    .setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">" +
        "<title>$title</title></head><body><h3>$title</h3>$body</body></html>")
