/*
 * Terminal parser that reports any error as QuError.Unknown with code -4 and never proceeds. It
 * uses the error's message, or a fixed fallback when the message or the error is null.
 */
package cn.dralatia.android.quuikit.errormanager.parser

import cn.dralatia.android.quuikit.errormanager.QuError
import cn.dralatia.android.quuikit.errormanager.RealChain
import cn.dralatia.android.quuikit.errormanager.Source

class UnknownErrorParser(private val source: Source) : ErrorParser {
    override fun intercept(chain: RealChain) {
        val request = chain.request()
        request.handler.handle(source, QuError.Unknown(request.error?.message ?: "未知错误"))
    }
}
