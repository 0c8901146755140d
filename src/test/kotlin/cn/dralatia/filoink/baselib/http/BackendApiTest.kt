/*
 * Drives the app's Retrofit service interfaces end to end under Robolectric against a local
 * BackendServer, with a new server for each test. Most tests first sign up an account the way the
 * app does: an SMS code, its check, then register. The returned token is stored through SpfDelight
 * so that later calls carry it. Each test then walks one flow (profile edits, uploads, real-name
 * checks, orders, evidence, live forensics, notarization, skin and release, error codes). It
 * checks both what the interfaces decode and what the server records. Steps within a test depend
 * on each other, because the server's state builds up call by call.
 */
package cn.dralatia.filoink.baselib.http

import android.app.Activity
import android.net.Uri
import android.os.Looper

import androidx.test.core.app.ApplicationProvider

import cn.dralatia.android.qurouter.Router
import cn.dralatia.filoink.AppTestSupport
import cn.dralatia.filoink.AppTestSupport.api
import cn.dralatia.filoink.AppTestSupport.evidence
import cn.dralatia.filoink.AppTestSupport.ok
import cn.dralatia.filoink.BaseApp
import cn.dralatia.filoink.baselib.dto.BindEmailRequest
import cn.dralatia.filoink.baselib.dto.EvidenceRequest
import cn.dralatia.filoink.baselib.dto.FLResult
import cn.dralatia.filoink.baselib.dto.GetConfirmDTO
import cn.dralatia.filoink.baselib.dto.GetEmailCodeRequest
import cn.dralatia.filoink.baselib.dto.GetSmsCodeRequest
import cn.dralatia.filoink.baselib.dto.ModifyOfficeRequest
import cn.dralatia.filoink.baselib.dto.ModifyPwdRequest
import cn.dralatia.filoink.baselib.dto.ModifyUsernameRequest
import cn.dralatia.filoink.baselib.dto.NotarizeRequest
import cn.dralatia.filoink.baselib.dto.RegisterOrResetRequest
import cn.dralatia.filoink.baselib.dto.RtmpRequest
import cn.dralatia.filoink.baselib.dto.SessionRequest
import cn.dralatia.filoink.baselib.dto.SubSessionRequest
import cn.dralatia.filoink.baselib.dto.VerifySmsCodeRequest
import cn.dralatia.filoink.baselib.dto.auth.AuthVerifyReq
import cn.dralatia.filoink.baselib.dto.auth.VerifyAmountBody
import cn.dralatia.filoink.baselib.dto.notarize.NotarizeBrushFaceBody
import cn.dralatia.filoink.baselib.dto.notarize.NotarizeSignNameBody
import cn.dralatia.filoink.baselib.dto.order.GenerateOrderDTO
import cn.dralatia.filoink.baselib.http.service.AuthApi
import cn.dralatia.filoink.baselib.http.service.CodeApi
import cn.dralatia.filoink.baselib.http.service.EvidenceApi
import cn.dralatia.filoink.baselib.http.service.FileApi
import cn.dralatia.filoink.baselib.http.service.ForensicsApi
import cn.dralatia.filoink.baselib.http.service.NotarizeApi
import cn.dralatia.filoink.baselib.http.service.OrderApi
import cn.dralatia.filoink.baselib.http.service.ReleaseApi
import cn.dralatia.filoink.baselib.http.service.SessionApi
import cn.dralatia.filoink.baselib.http.service.SkinApi
import cn.dralatia.filoink.baselib.http.service.UserApi
import cn.dralatia.filoink.baselib.spf.SpfDelight
import cn.dralatia.filoink.baselib.spf.action.OnLogin
import cn.dralatia.filoink.baselib.spf.action.OnRole
import cn.dralatia.filoink.constants.AuthStatus
import cn.dralatia.filoink.constants.AuthType
import cn.dralatia.filoink.net.NetworkError
import cn.dralatia.filoink.net.QuClient

import io.reactivex.Observable
import io.reactivex.Single

import java.io.File
import java.math.BigDecimal
import java.security.MessageDigest


import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import stubs.server.BackendServer

/**
 * An empty Activity that errorCodesTheAppBranchesOn registers as the "login" route. When the app
 * logs out on 9011, it has a concrete class to start, whose name the test reads back.
 */
class LoginPage : Activity()

/**
 * The app's Retrofit interfaces, joined as the app joins them (QuClient, handle(), the store's
 * token), against the backend stand-in on base_url's port. Assertions read what the interfaces
 * return and what the stand-in then holds.
 */
@RunWith(RobolectricTestRunner::class)
class BackendApiTest {

    /**
     * Its cacheDir holds the files that temp writes for uploads, and its shadow records the
     * activities the app starts.
     */
    private val app = ApplicationProvider.getApplicationContext<BaseApp>()
    private lateinit var backend: BackendServer

    @Before
    fun start() {
        // A fresh server per test keeps codes, users, orders and logs from one test out of the
        // next.
        backend = AppTestSupport.startBackend()
    }

    /**
     * Runs after every test, failing ones too, so the next test's startBackend does not meet a
     * server still running.
     */
    @After
    fun stop() = backend.stop()

    /**
     * Runs the app's handle() chain and waits only for completion, dropping any element. It suits
     * calls whose payload the test never reads, and an error surfaces as an exception from
     * blockingAwait.
     */
    private fun <T : Any> Observable<FLResult<T>>.done() = handle().ignoreElements().blockingAwait()

    /** The NetworkError the app's handle() fails with (blocking calls wrap it). */
    private fun failure(call: () -> Any?): NetworkError =
        assertThrows(RuntimeException::class.java) { call() }.cause as NetworkError
    /**
     * blockingFirst rethrows handle()'s error inside a RuntimeException, and failure returns its
     * cause. A call that succeeds fails assertThrows, and a cause of another type makes the cast
     * throw.
     */
    private fun <T : Any> Observable<FLResult<T>>.fails() = failure { handle().blockingFirst() }
    /**
     * The same unwrapping for Single-returning calls through blockingGet; Kotlin picks this
     * overload or the Observable one by the receiver's type.
     */
    private fun <T : Any> Single<FLResult<T>>.fails() = failure { handle().blockingGet() }

    /** As LoginViewModel: the role first, then the token. */
    private fun signIn(token: Any, role: String = "") {
        // The default empty role stands for an ordinary account; subLogin passes "SUB_USER".
        SpfDelight.INSTANCE.dispatch(OnRole(role))
        // The token is whatever the session or register call decoded, turned to text with
        // toString. Each call replaces the previously stored login.
        SpfDelight.INSTANCE.dispatch(OnLogin(token.toString()))
    }

    /** A new account as the app makes one: SMS code, its check, register; signed in with the token. */
    private fun signUp(phone: String = PHONE) {
        // REGISTER picks the registration scene. The server records the code under the key
        // "register", which the next line reads back.
        api<CodeApi>().code(GetSmsCodeRequest(phone, REGISTER)).ok()
        // Reading the code from the server removes the need for a real SMS, and !! fails the test
        // if none was recorded.
        val code = backend.lastCode(phone, "register")!!
        api<CodeApi>().verifyCode(VerifySmsCodeRequest(code, phone, REGISTER)).ok()
        // The register call's result is the token, so the new account is signed in straight away.
        signIn(api<UserApi>().register(RegisterOrResetRequest(code, PASSWORD, phone, "1")).ok())
    }

    /**
     * Signs in as a team sub-account with a fixed password. The names used here, such as
     * team01-zhang, must already be known to the server for sessionSub to succeed.
     */
    private fun subLogin(name: String) =
        signIn(api<SessionApi>().sessionSub(SubSessionRequest(name, "Team01pass")).ok(), "SUB_USER")

    /** Opens a URL the stand-in serves (what the app's WebView or player does); read in the stream, as the app does. */
    private fun open(url: String): ByteArray = api<FileApi>().stream(url).map { it.bytes() }.blockingFirst()

    /** verifyPerson, then the face page opened: the real-name step of a person or a company's agent. */
    private fun faceCheck(name: String, idNumber: String, type: Int): String {
        // verifyPerson only hands out authUrl; the server settles pass or fail when that page is
        // opened, so the status stays DEFAULT until then.
        val url = api<AuthApi>().verifyPerson(AuthVerifyReq(CALLBACK, idNumber, name, type)).ok().authUrl
        // Returns the page text so callers can look for its pass or fail wording.
        return String(open(url))
    }

    /**
     * Writes into cacheDir under the given name, replacing any earlier file of that name in the
     * same test.
     */
    private fun temp(name: String, bytes: ByteArray) = File(app.cacheDir, name).apply { writeBytes(bytes) }

    /**
     * Lowercase hex, two digits per byte, so a byte of -1 gives "ff" and 32 bytes give 64
     * characters. This matches the form of the hashes the server reports.
     */
    private fun sha256(bytes: ByteArray) = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }


    /**
     * A text-only evidence record of type 1 with no file. It returns the new id, and by the
     * consume log it costs 2 coins.
     */
    private fun content(name: String, text: String) =
        evidence(EvidenceRequest(name, "1", null, text, 1, uuid = "device-1", lat = "", lng = ""))

    @Test
    fun codesRegisterLoginAndProfile() {
        val users = api<UserApi>()
        val codes = api<CodeApi>()
        // Before sign-up the phone is unknown, and "0000" was never issued, so its check answers
        // 4001.
        assertFalse(users.checkPhoneHasRegistered(PHONE).ok())
        assertEquals(4001, codes.verifyCode(VerifySmsCodeRequest("0000", PHONE, REGISTER)).fails().code)

        signUp()
        assertTrue(users.checkPhoneHasRegistered(PHONE).ok())
        // An issued register code is exactly four digits.
        assertTrue(backend.lastCode(PHONE, "register")!!.matches(Regex("\\d{4}")))
        // After sign-up, a second register code for the same phone is refused with 4003.
        val again = codes.code(GetSmsCodeRequest(PHONE, REGISTER)).fails()
        assertEquals(4003 to "该手机号已注册", again.code to again.msg)

        val profile = users.profile().ok()
        // A new account starts with office "1" and its city, 30 coins and authStatus 0.
        assertEquals(listOf(PHONE, "用户0001", "1", "广州市"),
            listOf(profile.phone, profile.username, profile.notarOffice.notarOfficeId, profile.notarOffice.cityName))
        assertEquals(30L, profile.coinLast)
        assertEquals(0, profile.authStatus)

        assertEquals("小林", users.username(ModifyUsernameRequest("小林")).ok().username)
        codes.code(GetEmailCodeRequest(EMAIL)).ok()
        // The email code is recorded under the key "email", and binding it returns the updated
        // profile.
        assertEquals(EMAIL, users.email(BindEmailRequest(backend.lastCode(EMAIL, "email")!!, EMAIL)).ok().email)
        users.modifyOffice(ModifyOfficeRequest("3")).ok()
        assertEquals("深圳市示例公证处", users.profile().ok().notarOffice.notarOfficeName)
        // Reads the server's own user record, so the three edits are checked as stored, not only
        // as echoed back.
        assertEquals(listOf("小林", EMAIL, "3"), backend.user(PHONE)!!.run { listOf(username, email, officeId) })

        // A forgotten password: a reset code, its check, the new password; then a plain login.
        codes.code(GetSmsCodeRequest(PHONE, RESET)).ok()
        // The reset scene records its code under "reset", separate from the register code.
        val code = backend.lastCode(PHONE, "reset")!!
        codes.verifyCode(VerifySmsCodeRequest(code, PHONE, RESET)).ok()
        // resetPwd also returns a token. The plain login on the next line replaces it, showing the
        // new password works.
        signIn(users.resetPwd(RegisterOrResetRequest(code, NEW_PASSWORD, PHONE, "")).ok())
        signIn(api<SessionApi>().session(SessionRequest(NEW_PASSWORD, PHONE)).ok())
        assertEquals("小林", users.profile().ok().username)

        // A sub-account session carries x-access-role SUB_USER.
        subLogin("team01-zhang")
        // The same profile call now returns the sub-account's view, with its role and team.
        val sub = users.profile().ok()
        assertEquals(listOf("SUB_USER", "示例科技有限公司", "张示例"), listOf(sub.role, sub.teamName, sub.username))
    }

    @Test
    fun uploadsAreHashedAndServedBack() {
        signUp()
        val bytes = "电子合同正文 v1".toByteArray()
        // Type 0 upload; the returned hash must equal the SHA-256 of the bytes sent.
        val upload = FileRepository().upload(temp("contract.txt", bytes), 0).ok()
        assertEquals(sha256(bytes), upload.hash)
        // The server names the stored file file.txt whatever the local name was.
        assertEquals("file.txt" to 0, upload.name to upload.type)
        assertTrue(upload.url.startsWith(backend.baseUrl))
        // The bytes fetched back from the returned URL are identical to those uploaded.
        assertArrayEquals(bytes, open(upload.url))

        val photo = FileRepository()
            .uploadPhoto(temp("shot.jpg", ByteArray(2048) { it.toByte() }), PHOTO_TIME, 23.13, 113.26).blockingFirst()
        // single also asserts that exactly one held attachment has this id. Coordinates come back
        // as the strings "23.13" and "113.26".
        val held = backend.attachments.single { it.id == photo.attachmentId }
        assertEquals(listOf("23.13", "113.26", PHOTO_TIME, photo.url), listOf(held.lat, held.lng, held.photoTime, held.url))

        // The avatar call takes the upload result itself, and the head keeps its url and hash.
        val head = api<UserApi>().avatar(upload).ok().head
        assertEquals(upload.url to upload.hash, head.url to head.hash)
    }

    @Test
    fun personVerifiesThroughTheFacePage() {
        signUp()
        val auth = api<AuthApi>()
        // A wrong ID number fails the face check; the gate then answers 1020.
        assertTrue(faceCheck("林示例", "440101199003070011", AuthType.TYPE_PERSON).contains("核验未通过"))
        // After the failed page, the auth info reports a failed face check, and the verify gate
        // answers 1020.
        assertTrue(auth.getAuthInfo().ok().isFaceAuthFailed())
        assertEquals(1020, api<UserApi>().verify(1).fails().code)

        val url = auth.verifyPerson(AuthVerifyReq(CALLBACK, PERSON_ID, "林示例", AuthType.TYPE_PERSON)).ok().authUrl
        assertTrue(url.startsWith(backend.baseUrl + "face/"))
        // The URL is issued, but until it is opened the status is still DEFAULT.
        assertEquals(AuthStatus.DEFAULT, auth.getAuthInfo().ok().getAuthStatus())
        assertTrue(String(open(url)).contains("核验通过"))

        val info = auth.getAuthInfo().ok()
        assertTrue(info.isAuth())
        assertEquals(listOf(AuthType.TYPE_PERSON, AuthStatus.Person.AUTH_SUCCEED, PERSON_ID),
            listOf(info.type, info.personInfoVO?.status, info.personInfoVO?.idNum))
        // With the person verified, verify(1) now completes, and the profile shows authStatus 2.
        api<UserApi>().verify(1).done()
        assertEquals(2 to "林示例", api<UserApi>().profile().ok().run { authStatus to name })
    }

    @Test
    fun companyVerifiesByMicroDeposit() {
        signUp()
        val auth = api<AuthApi>()
        // A company starts with its agent's face check. This alone gives PERSON_SUCCEED, and the
        // gate answers 1021 while the company steps remain.
        faceCheck("李示例", AGENT_ID, AuthType.TYPE_COMPANY)
        assertEquals(AuthStatus.Company.PERSON_SUCCEED, auth.getAuthInfo().ok().getAuthStatus())
        assertEquals(1021, api<UserApi>().verify(1).fails().code)

        // The search must return exactly one bank. Its fields are merged into the form through
        // toMap.
        val bank = auth.searchBankByName("工商 广州").ok().list!!.single()
        val form = hashMapOf<String, Any?>("orgName" to "示例数据有限公司", "orgNumber" to "91440101MA00000009",
            "cardNo" to "6222000000000000009", "orgLegalName" to "李示例", "orgLegalNationality" to 1).apply { putAll(bank.toMap()) }
        // Submitting the form makes the server hold a transfer amount strictly between 0 and 1.
        auth.verifyOrg(form).done()
        val first = backend.pendingAmount(PHONE)!!
        assertTrue(first > BigDecimal.ZERO && first < BigDecimal.ONE)

        // As OrgVerifyAmountRepo: the input is the two fraction digits.
        fun verify(digits: String) = auth.verifyAmount(VerifyAmountBody("0.$digits".toBigDecimal().toDouble()))
        // Picks an amount sure to differ from the real one. For example, 0.37 is below 0.50, so
        // "99" gives 0.99; 0.50 or more gives "01", that is 0.01.
        val wrong = verify(if (first < BigDecimal("0.50")) "99" else "01").fails()
        assertEquals(13003 to "对公账户打款金额验证失败", wrong.code to wrong.msg)
        // Without handle the raw FLResult is kept, so both the error code and the rejected status
        // can be read.
        val rejected = auth.getAuthInfo().blockingFirst()
        assertEquals(13003 to AuthStatus.Company.VERIFY_AMOUNT_FAIL, rejected.code to rejected.data.authOrgVO?.status)

        // Back a step, the form again (as stored), then a fresh transfer.
        auth.orgVerifyReturnPrevious().done()
        val stored = auth.getOrgInfo().ok()
        // The stored cnapsCode is a BigDecimal, so it is compared against the bank's code parsed
        // the same way.
        assertEquals("示例数据有限公司" to BigDecimal(bank.cnapsCode!!), stored.orgName to stored.cnapsCode)
        auth.verifyOrg(form).done()
        // resetAmount sets a new transfer, which is why pendingAmount is read again below.
        auth.resetAmount().done()
        assertEquals(1L, auth.getAuthInfo().ok().authOrgVO?.verifyAmountLastTime)
        // Rebuilds the two digits from the held amount. For example, 0.07 has unscaled value 7,
        // padStart turns it into "07", and the request sends 0.07.
        verify(backend.pendingAmount(PHONE)!!.unscaledValue().toString().padStart(2, '0')).done()

        assertEquals(AuthStatus.Company.AUTH_SUCCEED, auth.getAuthInfo().ok().authOrgVO?.status)
        api<UserApi>().verify(1).done()
        // A verified company shows authStatus 2 and authType 2.
        assertEquals(2 to 2, api<UserApi>().profile().ok().run { authStatus to authType })
    }

    @Test
    fun goodsOrdersAndTheConsumeLog() {
        signUp()
        faceCheck("林示例", PERSON_ID, AuthType.TYPE_PERSON)
        val orders = api<OrderApi>()
        val goods = orders.getComboList().ok()
        // Four goods, ordered by the coins they give.
        assertEquals(listOf(10L, 50L, 100L, 500L), goods.map { it.getNum })
        assertEquals("9折", goods[1].salePercentStr)

        // Pay type 1 returns a signed order string; pay type 2 returns separate fields instead.
        val alipay = orders.createOrder(GenerateOrderDTO(goods[1].goodsId, 1)).ok().orderInfo!!
        assertTrue(alipay.contains("method=alipay.trade.app.pay") && alipay.contains("&sign="))
        val wechat = orders.createOrder(GenerateOrderDTO(goods[0].goodsId, 2)).ok()
        assertEquals("Sign=WXPay", wechat.packageValue)
        assertNotNull(wechat.prepayId)
        assertNotNull(wechat.sign)

        val info = orders.getOrderInfo(wechat.id!!).ok()
        assertEquals(0, info.status)
        // compareTo ignores scale, so 10 and 10.00 count as equal, where equals would not.
        assertEquals(0, BigDecimal("10").compareTo(info.totalAmount))
        assertTrue(info.payLastSeconds in 1..900)
        // Neither order is paid, so both stay at status 0 and the balance stays at 30.
        assertEquals(listOf(0, 0), backend.orders.map { it.status })
        assertEquals(30L, api<UserApi>().profile().ok().coinLast)

        // Three spends, paged two at a time by lastId, newest first.
        listOf("第一条", "第二条", "第三条").forEach { content(it, "内容：$it") }
        // An empty lastId asks for the first page.
        val page = orders.getConsumeList("", 2).ok()
        assertEquals(listOf("第三条", "第二条"), page.elements!!.map { it.name })
        assertEquals(3L, page.totalSize)
        // The page's lastId continues after its oldest entry, leaving the one record that remains.
        val rest = orders.getConsumeList(page.lastId!!, 2).ok().elements!!.single()
        assertEquals(listOf("第一条", "内容存证", "广州市示例第一公证处"), listOf(rest.name, rest.logTypeDesc, rest.officeInfo.name))
        assertEquals(0, BigDecimal(2).compareTo(rest.cost))
        // 30 minus three content records at 2 coins each leaves 24.
        assertEquals(24L, api<UserApi>().profile().ok().coinLast)
    }

    @Test
    fun evidenceIsStoredListedAndCharged() {
        signUp()
        faceCheck("林示例", PERSON_ID, AuthType.TYPE_PERSON)
        // A 6 MB file: the flag fall (5 MB) and one 5 MB step, 3 coins.
        val bytes = ByteArray(6 * 1024 * 1024) { (it % 251).toByte() }
        val file = FileRepository().upload(temp("contract.pdf", bytes), 0).ok()
        // evidence returns the new record's id, which the list and detail checks below compare
        // against.
        val fileId = evidence(EvidenceRequest("合同", "1", file, type = 0, uuid = "device-1", lat = "23.13", lng = "113.26"))
        // Two photos, 1 coin each; a web screenshot (as other clients send it), 3 coins.
        val photos = (1..2).map { n ->
            FileRepository().uploadPhoto(temp("p$n.jpg", ByteArray(512) { n.toByte() }), PHOTO_TIME, null, null).blockingFirst()
        }
        // Photo evidence of type -3 refers to the uploaded attachments by id, not to a file.
        val photoId = evidence(EvidenceRequest("现场照片", "1", type = -3, uuid = "device-1", photoIdList = photos.map { it.attachmentId }))
        val web = FileRepository().upload(temp("page.png", "网页截图".toByteArray()), 2).ok()
        // A web capture of type 2 with no device uuid.
        evidence(EvidenceRequest("https://example.com/", "1", web, "https://example.com/", 2, uuid = null))

        // The last argument filters by type, so type 0 lists only the file record.
        val list = api<EvidenceApi>().evidence(1, 10, 0).ok()
        assertEquals(1, list.total)
        assertEquals(listOf(fileId, "合同", "移动端"), list.elements.single().run { listOf(id, name, originName) })
        assertEquals(photoId, api<EvidenceApi>().evidence(1, 10, -3).ok().elements.single().id)

        val detail = api<EvidenceApi>().detail(fileId).ok()
        assertEquals(listOf(sha256(bytes), file.url, "1"), listOf(detail.evidenceHash, detail.url, detail.officeInfo.id))
        // The chain hash is 64 lowercase hex characters.
        assertTrue(detail.txHash.matches(Regex("[0-9a-f]{64}")))
        // Photo evidence reports the first photo's URL.
        assertEquals(photos[0].url, api<EvidenceApi>().detail(photoId).ok().url)

        // The log keeps spending order: file 3, photos 2 × 1, web 3.
        assertEquals(listOf(3L, 2L, 3L), backend.consumeLog.map { it.cost })
        val profile = api<UserApi>().profile().ok()
        // 30 − (3 + 2 + 3) = 22.
        assertEquals(listOf(22L, 3L, 5L), listOf(profile.coinLast, profile.eviUsed.toLong(), profile.forUsed.toLong()))
    }

    @Test
    fun liveForensicsPlacesAndConfirmation() {
        signUp()
        faceCheck("林示例", PERSON_ID, AuthType.TYPE_PERSON)
        val forensics = api<ForensicsApi>()
        // The city list is fixed, in this order.
        assertEquals(listOf("广州市", "深圳市", "茂名市", "北京市", "上海市"), forensics.getCityList().ok().elements.map { it.name })
        assertEquals(listOf("广州市示例第一公证处", "广州市示例第二公证处"), forensics.getPlaceList("1").ok().elements.map { it.name })
        // A null city returns all eight places.
        assertEquals(8, forensics.getPlaceList(null).ok().elements.size)

        // As BaseRtmpRepo: the URL is the answer's text.
        val url = forensics.rtmp(RtmpRequest("23.13", "113.26", "现场录像", "2", -2, "device-1")).handle().map { it.toString() }.blockingFirst()
        // The stream is served on the RTMP port of the local host. Its last path segment is the
        // forensics id.
        assertTrue(url.startsWith("rtmp://127.0.0.1:1935/live/"))
        val id = Uri.parse(url).lastPathSegment!!
        val live = forensics.detail(id).ok()
        // gps joins latitude and longitude with a comma.
        assertEquals(listOf(1, -2, "23.13,113.26", "2", "device-1"), listOf(live.status, live.type, live.gps, live.officeInfo.id, live.uuid))
        // A live forensics record gets no confirmation letter here; the server answers 4006.
        assertEquals(4006, forensics.getConfirmUrl(GetConfirmDTO("FORENSICS", id)).fails().code)

        val evidenceId = content("声明", "本声明于今日作出。")
        val letter = forensics.getConfirmUrl(GetConfirmDTO("EVIDENCE", evidenceId)).ok().url
        assertTrue(letter.startsWith(backend.baseUrl))
        // The letter is a PDF, checked by its first four bytes.
        assertEquals("%PDF", String(open(letter), 0, 4, Charsets.US_ASCII))
    }

    @Test
    fun notarizeScanAndSign() {
        signUp()
        faceCheck("林示例", PERSON_ID, AuthType.TYPE_PERSON)
        val evidenceId = content("借条", "今借到人民币壹万元整。")
        val notarize = api<NotarizeApi>()
        // The result is untyped, so its id and QR content are read as map entries.
        val applied = notarize.notarize(NotarizeRequest(evidenceId, 1)).ok() as Map<*, *>

        // As QRScanVM: id and sourceFrom come from the QR code's URL.
        val qr = Uri.parse(applied["qrCodeContent"] as String)
        // Reporting the scan returns the same id as the application.
        val id = notarize.notifyServerQRCodeHasScan(qr.getQueryParameter("id"), qr.getQueryParameter("sourceFrom")).ok().id
        assertEquals(applied["id"], id)
        // As SignNameVM: each picture is uploaded first.
        val signature = FileRepository().upload(temp("sign.png", "签名".toByteArray()), null).ok()
        // Each picture goes up as a file first; its upload result is then attached by id.
        notarize.uploadSignature(NotarizeSignNameBody(id, signature)).done()
        val face = FileRepository().upload(temp("face.jpg", "人脸".toByteArray()), null).ok()
        notarize.uploadUserFacePic(NotarizeBrushFaceBody(face, id)).done()

        // Exactly one notarization is held. It keeps the QR's source and the two pictures' hashes.
        val held = backend.notarizations.single()
        assertEquals(listOf(evidenceId, "WEB", signature.hash, face.hash),
            listOf(held.record.id, held.scanSource, held.signature?.hash, held.facePicture?.hash))
        assertTrue(api<EvidenceApi>().detail(evidenceId).ok().notarizeStatus)
        // Scanning again after signing is refused with 4006.
        assertEquals(4006, notarize.notifyServerQRCodeHasScan(id, "WEB").fails().code)
    }

    @Test
    fun skinAndRelease() {
        val skin = api<SkinApi>()
        // Skin and release need no sign-in, so this test never calls signUp.
        assertEquals(3L, skin.getSkinVersion().ok().version)
        val mobile = skin.getMobileSkin().ok()
        // The flag fall per kind: content 2, file 2, video 5.
        assertEquals(listOf(2, 2, 5), mobile.feeRules.run { listOf(content.flagFall, file.flagFall, video.flagFall) })
        assertEquals("存证云示例平台", mobile.skinCommonModel.platName)
        assertTrue(mobile.skinCommonModel.headPic.startsWith(backend.baseUrl))

        val release = api<ReleaseApi>().getLastRelease().ok()
        // The latest Android release and its package name.
        assertEquals(listOf("android", "1.1", "filoink-1.1.apk"), listOf(release.platform, release.version, release.pkgName))
        assertTrue(release.pkgUrl.startsWith(backend.baseUrl))
    }

    @Test
    fun errorCodesTheAppBranchesOn() {
        // The app's logout path opens the "login" route, so it must be registered first.
        Router.instance.registerRoute("login", LoginPage::class.java)
        // With no token stored, the server answers 9011.
        assertEquals(9011, api<UserApi>().profile().fails().code)

        signUp()
        // A wrong password gives 4002 with its message.
        val wrong = api<SessionApi>().session(SessionRequest("not-my-password", PHONE)).fails()
        assertEquals(4002 to "手机号或密码错误", wrong.code to wrong.msg)
        // An unverified account fails verify(1) with 1010.
        assertEquals(1010, api<UserApi>().verify(1).fails().code)

        // A password change ends every session: the stored token then answers 9011, and the app
        // logs out and opens the login page.
        api<UserApi>().modifyPwd(ModifyPwdRequest(PASSWORD, NEW_PASSWORD)).ok()
        assertEquals(9011, api<UserApi>().profile().fails().code)
        // The logout is posted to the main thread, so the login is still held until the looper
        // runs.
        assertTrue(SpfDelight.INSTANCE.state.login.isLogin())
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(SpfDelight.INSTANCE.state.login.isLogin())
        // Idling the looper has logged out and started LoginPage.
        assertEquals(LoginPage::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // The fee rules against the balance: 2 coins for content, 5 for video.
        subLogin("team01-wang")
        // team01-wang cannot cover the 2 coins content costs, so the server answers 15001, and the
        // message names the amount needed.
        val short = api<UserApi>().verify(1).fails()
        assertEquals(15001, short.code)
        assertTrue(short.msg.contains("需要2"))
        subLogin("team01-zhao")
        // team01-zhao fails video, type -2, with 15002.
        assertEquals(15002, api<UserApi>().verify(-2).fails().code)
    }

    companion object {
        const val PHONE = "13800000001"
        const val EMAIL = "lin@example.com"
        const val PASSWORD = "secret01"
        const val NEW_PASSWORD = "secret02"
        const val PERSON_ID = "440101199003070018"
        const val AGENT_ID = "440301198505120026"
        const val CALLBACK = "chq_android://auth/faceDetect"
        /**
         * Scene codes for the SMS request. The server stores their codes under "register" and
         * "reset".
         */
        const val REGISTER = 0
        const val RESET = 1
        /**
         * Epoch milliseconds. The server keeps this value as the photo's time.
         */
        const val PHOTO_TIME = 1_700_000_000_000L
    }
}
