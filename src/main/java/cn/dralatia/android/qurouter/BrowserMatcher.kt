/*
 * Routes web URIs to a plain ACTION_VIEW intent for the URI itself rather than to a registered
 * screen.
 */
package cn.dralatia.android.qurouter

import android.content.Intent

class BrowserMatcher : RouteMatcher(9) {
    override fun matched(request: RouteRequest, routeTable: Map<String, Class<*>>): Boolean {
        // Any scheme starting with http, such as https, matches, and a null scheme gives false.
        return request.uri.scheme?.startsWith("https") == true || request.uri.scheme?.startsWith("http") == true
    }

    override fun proceed(request: RouteRequest, routeTable: Map<String, Class<*>>): Intent {
        return Intent(Intent.ACTION_VIEW, request.uri)
    }
}
