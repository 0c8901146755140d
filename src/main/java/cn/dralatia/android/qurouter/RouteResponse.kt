/*
 * Holds the Intent produced for a route request.
 */
package cn.dralatia.android.qurouter

import android.content.Intent

data class RouteResponse(val intent: Intent)
