/*
 * Turns a request whose full URI string is a registered key into an explicit Intent for that
 * Activity class, carrying over the request's flags and extras.
 */
package cn.dralatia.android.qurouter

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment

class DirectMatcher : RouteMatcher(10) {
    override fun matched(request: RouteRequest, routeTable: Map<String, Class<*>>): Boolean {
        return routeTable[request.uri.toString()] != null
    }

    override fun proceed(request: RouteRequest, routeTable: Map<String, Class<*>>): Intent {
        // A Context source is used directly and a Fragment lends its context, while any other
        // source throws IllegalStateException.
        val intent = when (val source = request.safeSource()) {
            is Context -> Intent(source, routeTable[request.uri.toString()])
            is Fragment -> Intent(source.context, routeTable[request.uri.toString()])
            else -> throw IllegalStateException("unknown request source: ${request.safeSource()}")
        }
        intent.addFlags(request.flags)
        intent.putExtras(request.extras)
        return intent
    }
}
