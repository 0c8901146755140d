/*
 * One link in an error-parsing chain. A NetworkError is converted to QuError.Invalid and handed
 * straight to the request's handler, which ends the chain there. Any other error is passed on
 * through chain.proceed.
 */
package cn.dralatia.filoink.baselib

import cn.dralatia.android.quuikit.errormanager.QuError
import cn.dralatia.android.quuikit.errormanager.RealChain
import cn.dralatia.android.quuikit.errormanager.Source
import cn.dralatia.android.quuikit.errormanager.parser.ErrorParser
import cn.dralatia.filoink.net.NetworkError

class FLCustomErrorParser(private val source: Source) : ErrorParser {
    override fun intercept(chain: RealChain) {
        val request = chain.request()
        val error = request.error
        if (error is NetworkError) {
            val errorHandler = request.handler
            // NetworkError's code and msg are carried over unchanged, so
            // FLCustomErrorHandler.business receives the server code.
            errorHandler.handle(source, QuError.Invalid(error.code, error.msg))
        } else {
            chain.proceed(request)
        }
    }
}
