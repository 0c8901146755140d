/*
 * Turns socket-level failures into a network QuError and passes every other error down the chain.
 * Unknown host, socket timeout and socket exceptions each send the same fixed message with code -1
 * to the request's handler, together with this parser's own source, and the chain stops there.
 */
package cn.dralatia.android.quuikit.errormanager.parser

import cn.dralatia.android.quuikit.errormanager.QuError
import cn.dralatia.android.quuikit.errormanager.RealChain
import cn.dralatia.android.quuikit.errormanager.Source
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class NetworkErrorParser(private val source: Source) : ErrorParser {
    override fun intercept(chain: RealChain) {
        val request = chain.request()
        when {
            request.matches(UnknownHostException::class.java) -> request.handler.handle(
                source,
                QuError.Network("网络异常，请检查后重试")
            )
            request.matches(SocketTimeoutException::class.java) -> request.handler.handle(
                source,
                QuError.Network("网络异常，请检查后重试")
            )
            request.matches(SocketException::class.java) -> request.handler.handle(
                source,
                QuError.Network("网络异常，请检查后重试")
            )

            else -> {
                // Errors that match none of the cases, including a null error, go to the next
                // parser.
                chain.proceed(request)
            }
        }

    }
}
