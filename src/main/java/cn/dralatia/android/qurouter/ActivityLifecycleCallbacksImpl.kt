/*
 * Forwards only activity creation and destruction from the Application lifecycle callbacks to
 * optional lambdas, and the other callbacks do nothing. The setters store the lambdas, and an
 * event is ignored until its lambda has been set.
 */
package cn.dralatia.android.qurouter

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityLifecycleCallbacksImpl : Application.ActivityLifecycleCallbacks {
    /**
     * Both hooks stay null until their setters run, and the ?.invoke calls skip them while null.
     */
    private var onActivityCreated: ((Activity, Bundle?) -> Unit)? = null
    private var onActivityDestroyed: ((Activity) -> Unit)? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        onActivityCreated?.invoke(activity, savedInstanceState)
    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        onActivityDestroyed?.invoke(activity)
    }

    /**
     * Each call replaces the hook set before it, so only the last lambda passed in is invoked.
     */
    fun _onActivityCreated(onActivityCreated: (Activity, Bundle?) -> Unit) {
        this.onActivityCreated = onActivityCreated
    }

    fun _onActivityDestroyed(onActivityDestroyed: (Activity) -> Unit) {
        this.onActivityDestroyed = onActivityDestroyed
    }

}
