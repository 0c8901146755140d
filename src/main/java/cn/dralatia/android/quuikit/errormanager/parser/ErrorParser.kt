package cn.dralatia.android.quuikit.errormanager.parser

import cn.dralatia.android.quuikit.errormanager.ErrorRequest
import cn.dralatia.android.quuikit.errormanager.QuError
import cn.dralatia.android.quuikit.errormanager.RealChain
import cn.dralatia.android.quuikit.errormanager.Source

/**
 * One link of the error chain: either hands a QuError to the request's handler, or proceeds to
 * the next parser.
 */
interface ErrorParser {

    fun intercept(chain: RealChain)

    interface Chain {
        fun proceed(request: ErrorRequest)

        fun request(): ErrorRequest
    }

    /**
     * Shows the QuError a parser produced.
     */
    interface OnErrorHandler {
        fun handle(source: Source, error: QuError)
    }

    /**
     * Default handler of a request: the error is dropped and nothing is shown.
     */
    object EmptyHandler : OnErrorHandler {
        override fun handle(source: Source, error: QuError) {
        }
    }
}
