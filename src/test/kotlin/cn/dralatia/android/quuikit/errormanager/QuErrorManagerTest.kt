/*
 * Tests the error manager's parser chain: each report builds a request from the activity and a
 * throwable, runs it through the app's parser, and delivers a QuError to the handler. The app
 * parser records the simple class name of every error it sees and answers only ServerFailure
 * itself, passing anything else on with chain.proceed, where further parsers map it. The handler
 * checks that the source's context is the activity and collects each QuError, so the tests compare
 * codes and messages in order.
 */
package cn.dralatia.android.quuikit.errormanager

import androidx.appcompat.app.AppCompatActivity
import cn.dralatia.android.quuikit.errormanager.parser.ErrorParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.net.SocketTimeoutException
import java.net.UnknownHostException

@RunWith(RobolectricTestRunner::class)
class QuErrorManagerTest {

    /** The app's own kind of failure, as a caller's parser would map it. */
    class ServerFailure(val code: Int, message: String) : RuntimeException(message)

    /**
     * JUnit makes a new instance of the class for each test, so every test gets its own activity
     * and empty lists.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val parsed = mutableListOf<String>()
    private val shown = mutableListOf<QuError>()

    private val appParser = object : ErrorParser {
        override fun intercept(chain: RealChain) {
            val request = chain.request()
            // The name is recorded before deciding, so errors passed on still appear; a null error
            // is recorded as the text null.
            parsed += request.error?.javaClass?.simpleName ?: "null"
            val error = request.error
            // A ServerFailure is answered here with its own code and message, and proceed is not
            // called, so the chain ends.
            if (error is ServerFailure) request.handler.handle(request.source, QuError.Invalid(error.code, error.message!!))
            else chain.proceed(request)
        }
    }

    private val handler = object : ErrorParser.OnErrorHandler {
        override fun handle(source: Source, error: QuError) {
            assertSame(activity, source.context)
            shown += error
        }
    }

    /**
     * Each call starts a fresh chain with the same parser and handler, so reports are handled one
     * after the other.
     */
    private fun report(error: Throwable?) =
        QuErrorManager.with(activity).exception().error(error).parser(appParser).handler(handler).start()

    @Test
    fun appParserAnswersItsOwnErrors() {
        report(ServerFailure(1020, "请先完善资料"))

        assertEquals(listOf(1020 to "请先完善资料"), shown.map { it.code to it.msg })
    }

    @Test
    fun networkFailuresFallThroughToTheNetworkParser() {
        report(UnknownHostException("api.example.com"))
        report(SocketTimeoutException())

        assertEquals(listOf("UnknownHostException", "SocketTimeoutException"), parsed)
        // Both network errors get the same answer, code -1 with the network message, whatever
        // their own message was.
        assertEquals(List(2) { -1 to "网络异常，请检查后重试" }, shown.map { it.code to it.msg })
    }

    @Test
    fun anythingElseEndsAtTheUnknownParser() {
        report(IllegalStateException("磁盘已满"))
        report(null)

        // An unknown error keeps its own message with code -4; a null error gets the generic
        // unknown-error text.
        assertEquals(listOf(-4 to "磁盘已满", -4 to "未知错误"), shown.map { it.code to it.msg })
    }
}
