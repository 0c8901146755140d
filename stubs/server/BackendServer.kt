// Backend stand-in (the app's real backend can't be had): serves every path of the app's eleven
// Retrofit interfaces over okhttp's MockWebServer, doing the work in memory. This file: start/stop,
// routing, the FLResult envelope, the x-access-token / x-access-role session check, and read access
// to what the stand-in holds for tests. Run alone: mvn -q test-compile exec:java@server [-Dexec.args=PORT]
package stubs.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.math.BigDecimal
import java.net.InetAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import java.util.logging.Logger

/** A business failure: answered as FLResult {code, message, data = null}. */
class ApiError(val code: Int, message: String) : RuntimeException(message)

/** A handler's answer that carries a non-zero code together with data (e.g. 13003 on auth info). */
class Envelope(val code: Int, val message: String, val data: Any?)

/** One request as the handlers see it. */
class Call(val request: RecordedRequest, val url: HttpUrl, private val store: Store) {
    val path: String = url.encodedPath().removePrefix("/")
    private val bodyBytes: ByteArray by lazy { request.body.readByteArray() }
    val json: JsonObject by lazy {
        val text = String(bodyBytes, Charsets.UTF_8)
        if (text.isBlank()) JsonObject() else JsonParser.parseString(text).let {
            if (it.isJsonObject) it.asJsonObject else throw ApiError(Codes.BAD_REQUEST, "请求体格式错误")
        }
    }
    val parts: List<Multipart.Part> by lazy { Multipart.parse(request.getHeader("Content-Type"), bodyBytes) }

    fun query(name: String): String? = url.queryParameter(name)
    fun header(name: String): String? = request.getHeader(name)

    /** The signed-in user; a missing or unknown token (or a role that doesn't match it) answers 9011. */
    val user: User by lazy {
        store.sessionUser(header("x-access-token"), header("x-access-role"))
            ?: throw ApiError(Codes.NEED_LOGIN, "登录已失效，请重新登录")
    }
}

typealias Handler = (Call) -> Any?

/**
 * Path table: exact API paths by verb, plus prefixes for the URLs the stand-in serves back (those
 * need no token: their keys can't be guessed). An API path needs a signed-in user unless open.
 */
class Routes {
    class Route(val open: Boolean, val handler: Handler)
    val exact = HashMap<String, HashMap<String, Route>>()
    val prefixes = ArrayList<Pair<String, Route>>()
    fun get(path: String, open: Boolean = false, h: Handler) = add("GET", path, open, h)
    fun post(path: String, open: Boolean = false, h: Handler) = add("POST", path, open, h)
    fun put(path: String, open: Boolean = false, h: Handler) = add("PUT", path, open, h)
    fun served(prefix: String, h: Handler) { prefixes += prefix to Route(true, h) }
    private fun add(verb: String, path: String, open: Boolean, h: Handler) { exact.getOrPut(path) { HashMap() }[verb] = Route(open, h) }
}

class BackendServer {
    private val server = MockWebServer()
    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()

    /** Everything the stand-in holds; read it in tests (users, codes, evidence, orders, ...). */
    val store = Store()

    /** Every request the stand-in received, in order (headers and paths, for tests). */
    val received: MutableList<RecordedRequest> = java.util.concurrent.CopyOnWriteArrayList()

    /** Paths that answer a server error (500) while they are in here, for tests of failed requests. */
    val failing: MutableSet<String> = java.util.Collections.synchronizedSet(HashSet())

    private val routes = Routes().apply {
        accountRoutes(store)
        authRoutes(store)
        fileRoutes(store)
        orderRoutes(store)
        evidenceRoutes(store)
        configRoutes(store)
    }

    val port: Int get() = server.port
    lateinit var baseUrl: String
        private set

    /** Starts on 127.0.0.1; port 0 picks a free one. */
    fun start(port: Int = 0): BackendServer {
        Logger.getLogger(MockWebServer::class.java.name).level = Level.WARNING
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // MockWebServer keeps every request for takeRequest(); drop them, nobody takes them.
                while (server.takeRequest(0, TimeUnit.MILLISECONDS) != null) Unit
                return handle(request)
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
        baseUrl = "http://127.0.0.1:${server.port}/"
        store.load(baseUrl)
        return this
    }

    fun stop() = server.shutdown()

    // ---- read access for tests ----
    val users: List<User> get() = synchronized(store) { store.users.values.toList() }
    fun user(phone: String): User? = synchronized(store) { store.users.values.firstOrNull { it.phone == phone } }
    val codes: List<VerifyCode> get() = synchronized(store) { store.codes.toList() }
    /** The last code made for a phone or e-mail (purpose "register", "reset" or "email"), or null. */
    fun lastCode(target: String, purpose: String? = null): String? = synchronized(store) {
        store.codes.lastOrNull { it.target == target && (purpose == null || it.purpose == purpose) }?.code
    }
    val evidence: List<Record> get() = synchronized(store) { store.records.values.toList() }
    val orders: List<Order> get() = synchronized(store) { store.orders.values.toList() }
    val attachments: List<Attachment> get() = synchronized(store) { store.attachments.values.toList() }
    val notarizations: List<Notarization> get() = synchronized(store) { store.notarizations.values.toList() }
    val consumeLog: List<ConsumeLog> get() = synchronized(store) { store.consumeLog.toList() }
    /** The micro-deposit the company of this user must confirm, or null when none is pending. */
    fun pendingAmount(phone: String): BigDecimal? = synchronized(store) { user(phone)?.realName?.pendingAmount }

    private fun handle(request: RecordedRequest): MockResponse {
        received += request
        val url = HttpUrl.get("http://stand-in" + (request.path ?: "/"))
        val call = Call(request, url, store)
        if (call.path in failing) return MockResponse().setResponseCode(500)
        val verbs = routes.exact[call.path]
        val route = verbs?.get(request.method)
            ?: routes.prefixes.firstOrNull { request.method == "GET" && call.path.startsWith(it.first) }?.second
            ?: return MockResponse().setResponseCode(if (verbs != null) 405 else 404)
        val answer: Any? = try {
            synchronized(store) {
                if (!route.open) call.user
                route.handler(call)
            }
        } catch (e: ApiError) {
            Envelope(e.code, e.message ?: "", null)
        } catch (e: Exception) {
            log("${request.method} /${call.path} failed: $e")
            return MockResponse().setResponseCode(500).setBody(e.toString())
        }
        if (answer is MockResponse) return answer
        val envelope = answer as? Envelope ?: Envelope(0, "success", answer)
        log("${request.method} /${call.path} -> ${envelope.code}")
        return MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
            .setBody(gson.toJson(linkedMapOf("code" to envelope.code, "message" to envelope.message, "data" to envelope.data)))
    }

    companion object {
        fun log(line: String) = println("[backend] $line")

        @JvmStatic
        fun main(args: Array<String>) {
            val backend = BackendServer().start(args.firstOrNull()?.toInt() ?: 8999)
            println(backend.baseUrl)
            val stopped = CountDownLatch(1)
            Runtime.getRuntime().addShutdownHook(Thread { backend.stop(); stopped.countDown() })
            stopped.await()
        }
    }
}

/** Result codes: those the app branches on (constants/Codes.kt, FLCustomErrorHandler) and the stand-in's own. */
object Codes {
    const val NEED_LOGIN = 9011
    const val NOT_AUTHENTICATED = 1010
    const val AUTH_FAILED = 1020
    const val AUTH_IN_PROGRESS = 1021
    const val COIN_INSUFFICIENT = 15001
    const val COIN_IN_ARREARS = 15002
    const val ORG_VERIFY_FAILED = 13003
    const val PHOTO_HAS_UPLOAD = 3117
    // The stand-in's own codes; the app shows their message.
    const val BAD_REQUEST = 4000
    const val WRONG_CODE = 4001
    const val WRONG_PASSWORD = 4002
    const val PHONE_REGISTERED = 4003
    const val PHONE_NOT_REGISTERED = 4004
    const val NOT_FOUND = 4005
    const val WRONG_STATE = 4006
}
