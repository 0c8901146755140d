// Backend stand-in: verification codes (CodeApi), sessions (SessionApi) and the account calls of
// UserApi, with the profile the app reads as ProfileResponse and the v2/user/check gate.
package stubs.server

private const val SUB_ROLE = "SUB_USER"
private val PHONE = Regex("^1\\d{10}$")
private val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")

fun Routes.accountRoutes(store: Store) {
    // ---- CodeApi ----
    post("v2/code/phone", open = true) { c ->
        val phone = c.json.required("phone").also { checkPhone(it) }
        val purpose = purposeOf(c.json.int("type"))
        val registered = store.mainUser(phone) != null
        if (purpose == "register" && registered) throw ApiError(Codes.PHONE_REGISTERED, "该手机号已注册")
        if (purpose == "reset" && !registered) throw ApiError(Codes.PHONE_NOT_REGISTERED, "该手机号未注册")
        store.newCode(phone, purpose, 4)
        null
    }
    post("v2/code/email", open = true) { c ->
        val email = c.json.required("email")
        if (!EMAIL.matches(email)) throw ApiError(Codes.BAD_REQUEST, "邮箱格式不正确")
        store.newCode(email, "email", 6)
        null
    }
    post("v2/code/phoneVerify", open = true) { c ->
        store.takeCode(c.json.required("phone"), purposeOf(c.json.int("type")), c.json.required("code"), consume = false)
        null
    }

    // ---- SessionApi ----
    post("v2/session", open = true) { c ->
        val user = store.mainUser(c.json.required("phone")) ?: throw ApiError(Codes.PHONE_NOT_REGISTERED, "该手机号未注册")
        if (user.passwordHash != Store.sha256(c.json.required("password"))) throw ApiError(Codes.WRONG_PASSWORD, "手机号或密码错误")
        store.newSession(user)
    }
    post("v2/session/subLogin", open = true) { c ->
        val name = c.json.required("loginUsername")
        val user = store.users.values.firstOrNull {
            it.role == SUB_ROLE && it.loginUsername == name && it.passwordHash == Store.sha256(c.json.required("loginPassword"))
        } ?: throw ApiError(Codes.WRONG_PASSWORD, "子账号或密码错误")
        store.newSession(user)
    }

    // ---- UserApi ----
    post("v2/user/verify", open = true) { c -> store.mainUser(c.query("phone") ?: "") != null }
    post("v2/user/register", open = true) { c ->
        val phone = c.json.required("phone").also { checkPhone(it) }
        if (store.mainUser(phone) != null) throw ApiError(Codes.PHONE_REGISTERED, "该手机号已注册")
        val password = checkPassword(c.json.required("password"))
        val officeId = c.json.str("notarOfficeId") ?: ""
        if (officeId.isNotEmpty() && store.office(officeId) == null) throw ApiError(Codes.BAD_REQUEST, "公证处不存在")
        store.takeCode(phone, "register", c.json.required("code"), consume = true)
        val user = User(store.nextId("U"), phone, Store.sha256(password), "用户" + phone.takeLast(4), officeId,
            store.policy.long("newUserCoins"))
        store.users[user.id] = user
        BackendServer.log("registered $phone (${user.id})")
        store.newSession(user)
    }
    put("v2/user/reset", open = true) { c ->
        val phone = c.json.required("phone")
        val user = store.mainUser(phone) ?: throw ApiError(Codes.PHONE_NOT_REGISTERED, "该手机号未注册")
        val password = checkPassword(c.json.required("password"))
        store.takeCode(phone, "reset", c.json.required("code"), consume = true)
        user.passwordHash = Store.sha256(password)
        store.sessions.values.removeAll { it == user.id }
        store.newSession(user)
    }
    put("v2/user/password") { c ->
        val user = c.user
        if (user.passwordHash != Store.sha256(c.json.required("oldPassword"))) throw ApiError(Codes.WRONG_PASSWORD, "原密码错误")
        user.passwordHash = Store.sha256(checkPassword(c.json.required("newPassword")))
        // Every session of the account ends; the app signs in again.
        store.sessions.values.removeAll { it == user.id }
        null
    }
    put("v2/user/notarOffice") { c ->
        val id = c.json.required("notarOfficeId")
        if (store.office(id) == null) throw ApiError(Codes.BAD_REQUEST, "公证处不存在")
        c.user.officeId = id
        store.profile(c.user)
    }
    put("v2/user/username") { c ->
        c.user.username = c.json.required("username").trim()
        store.profile(c.user)
    }
    post("v2/user/email") { c ->
        val user = c.user
        val email = c.json.required("email")
        store.takeCode(email, "email", c.json.required("code"), consume = true)
        user.email = email
        store.profile(user)
    }
    put("v2/user/head") { c ->
        val user = c.user
        user.head = store.ownAttachment(user, c.json.required("url"), c.json.str("hash"))
        store.profile(user)
    }
    get("v2/user") { c -> store.profile(c.user) }
    get("v2/user/check") { c ->
        val type = c.query("type")?.toIntOrNull() ?: throw ApiError(Codes.BAD_REQUEST, "缺少参数：type")
        store.gate(c.user, type, baseCost(store, type))
        null
    }
}

private fun checkPhone(phone: String) {
    if (!PHONE.matches(phone)) throw ApiError(Codes.BAD_REQUEST, "手机号格式不正确")
}

private fun checkPassword(password: String): String {
    if (password.length !in 6..20) throw ApiError(Codes.BAD_REQUEST, "密码长度应为6-20位")
    return password
}

/** GetSmsCodeRequest / VerifySmsCodeRequest type: 0 register, 1 reset password. */
private fun purposeOf(type: Int) = when (type) {
    0 -> "register"
    1 -> "reset"
    else -> throw ApiError(Codes.BAD_REQUEST, "验证码类型不正确")
}

fun Store.mainUser(phone: String): User? = users.values.firstOrNull { it.role == "" && it.phone == phone }

/** Makes a random code and prints it: that is how a user receives it here. */
private fun Store.newCode(target: String, purpose: String, digits: Int) {
    val code = (1..digits).joinToString("") { Store.random.nextInt(10).toString() }
    codes += VerifyCode(target, purpose, code, System.currentTimeMillis())
    BackendServer.log("verification code for $target ($purpose): $code")
}

/** Checks the latest code for target and purpose; consume marks it used (register, reset, e-mail). */
private fun Store.takeCode(target: String, purpose: String, code: String, consume: Boolean) {
    val latest = codes.lastOrNull { it.target == target && it.purpose == purpose }
    val alive = latest != null && !latest.used &&
        System.currentTimeMillis() - latest.time <= policy.long("codeValidSeconds") * 1000
    if (!alive || latest!!.code != code) throw ApiError(Codes.WRONG_CODE, "验证码错误或已失效")
    latest.verified = true
    if (consume) latest.used = true
}

/** The user's upload with this URL (and hash, when given), e.g. for the avatar or an evidence file. */
fun Store.ownAttachment(user: User, url: String, hash: String?): Attachment =
    attachments.values.firstOrNull { it.url == url && it.ownerId == user.id && (hash == null || it.hash == hash) }
        ?: throw ApiError(Codes.NOT_FOUND, "文件不存在，请重新上传")

/** Real-name gate of v2/user/check: null when verified, else the code the app handles. */
fun RealName.gateCode(): Int? = when (type) {
    1 -> when (personStatus) { 1 -> null; 2 -> Codes.AUTH_FAILED; else -> Codes.NOT_AUTHENTICATED }
    2 -> when (orgStatus) { 3 -> null; -1, -2 -> Codes.AUTH_FAILED; 1, 2 -> Codes.AUTH_IN_PROGRESS; else -> Codes.NOT_AUTHENTICATED }
    else -> Codes.NOT_AUTHENTICATED
}

/** Real-name state first, then the coin balance against the cost (negative: frozen). */
fun Store.gate(user: User, type: Int, cost: Long) {
    when (user.realName.gateCode()) {
        Codes.NOT_AUTHENTICATED -> throw ApiError(Codes.NOT_AUTHENTICATED, "请先完成实名认证")
        Codes.AUTH_FAILED -> throw ApiError(Codes.AUTH_FAILED, "实名认证失败，请重新认证")
        Codes.AUTH_IN_PROGRESS -> throw ApiError(Codes.AUTH_IN_PROGRESS, "实名认证进行中")
    }
    if (user.coins < 0) throw ApiError(Codes.COIN_IN_ARREARS, "存证币欠费，账户已冻结")
    if (user.coins < cost) throw ApiError(Codes.COIN_INSUFFICIENT, "存证币不足（需要$cost，剩余${user.coins}）")
}

/**
 * ProfileResponse. authStatus here is the profile's own coding, read by the app's AuthView
 * (2 = verified): 0 none, 1 in progress, 2 verified, 3 failed. eviCount / forCount are the numbers
 * of evidence (file, content) and forensics records, eviUsed / forUsed the coins spent on them.
 */
fun Store.profile(user: User): Map<String, Any?> {
    val own = records.values.filter { it.ownerId == user.id }
    val (evidence, forensics) = own.partition { isEvidence(it.type) }
    val office = office(user.officeId)
    val head = user.head
    return linkedMapOf(
        "authStatus" to when (user.realName.gateCode()) { null -> 2; Codes.AUTH_FAILED -> 3; Codes.AUTH_IN_PROGRESS -> 1; else -> 0 },
        "authType" to user.realName.type,
        "createTime" to Store.formatTime(user.createTime),
        "email" to user.email,
        "eviCount" to evidence.size,
        "eviUsed" to evidence.sumOf { it.cost },
        "forCount" to forensics.size,
        "forUsed" to forensics.sumOf { it.cost },
        "head" to linkedMapOf("hash" to head?.hash, "name" to head?.name, "type" to head?.type, "url" to head?.url),
        "notarOffice" to linkedMapOf(
            "notarOfficeId" to (office?.str("id") ?: ""),
            "notarOfficeName" to (office?.str("name") ?: ""),
            "cityName" to (city(office?.str("cityId"))?.str("name") ?: "")
        ),
        "id" to user.id,
        "name" to user.realName.name?.takeIf { user.role == "" && user.realName.gateCode() == null },
        "phone" to user.phone,
        "username" to user.username,
        "coinLast" to user.coins,
        "role" to user.role,
        "teamName" to user.teamName
    )
}
