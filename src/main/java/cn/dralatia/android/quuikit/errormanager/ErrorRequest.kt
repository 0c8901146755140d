/*
 * Immutable request carrying the error, its parsers, a source and a handler. Builder methods
 * return modified copies, and start runs the parsers in list order through a RealChain that begins
 * at index zero.
 */
package cn.dralatia.android.quuikit.errormanager

import cn.dralatia.android.quuikit.errormanager.parser.ErrorParser

data class ErrorRequest(
    val parsers: List<ErrorParser> = listOf(),
    val source: Source,
    val error: Throwable? = null,
    val handler: ErrorParser.OnErrorHandler = ErrorParser.EmptyHandler
) {

    /**
     * Inserts at the front, so the parser added last runs first.
     */
    fun parser(parser: ErrorParser) =
        copy(parsers = parsers.toMutableList().apply { add(0, parser) }.toList())

    fun handler(handler: ErrorParser.OnErrorHandler) = copy(handler = handler)

    fun matches(clazz: Class<*>): Boolean {
        return error != null && clazz.isAssignableFrom(error::class.java)
    }

    fun start() {
        val request = ErrorRequest(parsers, source, error, handler)
        RealChain(parsers, 0, request).proceed(request)
    }
}
