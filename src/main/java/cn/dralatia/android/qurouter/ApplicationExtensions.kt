/*
 * Builds an ActivityLifecycleCallbacksImpl, lets init set its hooks, then registers it on this
 * Application.
 */
package cn.dralatia.android.qurouter

import android.app.Application

inline fun Application._registerActivityLifecycleCallbacks(init: ActivityLifecycleCallbacksImpl.() -> Unit) {
    registerActivityLifecycleCallbacks(ActivityLifecycleCallbacksImpl().apply((init)))
}
