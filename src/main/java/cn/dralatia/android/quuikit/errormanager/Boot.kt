package cn.dralatia.android.quuikit.errormanager

import cn.dralatia.android.quuikit.errormanager.parser.NetworkErrorParser
import cn.dralatia.android.quuikit.errormanager.parser.UnknownErrorParser

/**
 * Entry of QuErrorManager.with(): holds the source until the error is given.
 */
class Boot(private val source: Source) {

    fun exception(): ExceptionOption = ExceptionOption(source)

    class ExceptionOption(private val source: Source) {

        /**
         * The request starts with NetworkErrorParser and UnknownErrorParser. parser() puts later
         * parsers in front of them, so UnknownErrorParser always ends the chain.
         */
        fun error(error: Throwable?): ErrorRequest {
            return ErrorRequest(
                parsers = listOf(NetworkErrorParser(source), UnknownErrorParser(source)),
                source = source,
                error = error
            )
        }
    }
}
