/*
 * One step of the parser chain. Each proceed builds the next step at index plus one and hands it
 * to the parser at the current index.
 */
package cn.dralatia.android.quuikit.errormanager

import cn.dralatia.android.quuikit.errormanager.parser.ErrorParser

class RealChain(
    private val parsers: List<ErrorParser>,
    private val index: Int,
    private val request: ErrorRequest
) : ErrorParser.Chain {


    override fun proceed(request: ErrorRequest) {
        // Calling proceed past the last parser throws, so the list must end with a parser that
        // never proceeds, such as UnknownErrorParser.
        if (index >= parsers.size) throw AssertionError()

        val chain = RealChain(parsers, index + 1, request)
        val interceptor = parsers[index]

        interceptor.intercept(chain)
    }

    override fun request(): ErrorRequest = request
}
