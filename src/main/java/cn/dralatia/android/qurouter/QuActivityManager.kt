/*
 * Tracks live activities oldest to newest and finishes them by route path, resolving each path to
 * an activity class through the router's route table. initialize must run first: its lifecycle
 * callbacks append each created activity and drop each destroyed one. Methods that finish
 * activities while iterating remove the entries themselves, while finishActivity() leaves removal
 * to the destroy callback.
 */
package cn.dralatia.android.qurouter

import android.app.Activity
import android.app.Application

class QuActivityManager private constructor() : IActivityManager {

    companion object {
        val INSTANCE by lazy { QuActivityManager() }
    }

    private val stack = ArrayList<Activity>()

    fun initialize(context: Application) {
        context._registerActivityLifecycleCallbacks {
            _onActivityCreated { activity, _ ->
                stack.add(activity)
            }
            _onActivityDestroyed { activity ->
                stack.remove(activity)
            }
        }
    }

    override fun finishActivity() {
        if (stack.isEmpty()) return
        stack.last().finish()
    }

    /**
     * Removes and finishes every instance of the path's class, not only the newest one.
     */
    override fun finishActivity(path: String) {
        val targetClass = Router.instance.routeTable()[path] ?: return
        stack.iterator().also {
            while (it.hasNext()) {
                val activity = it.next()
                if (activity.javaClass == targetClass) {
                    it.remove()
                    activity.finish()
                }
            }
        }
    }

    /**
     * Removing through the iterator keeps the loop valid as the list shrinks.
     */
    override fun finishAllActivity() {
        stack.iterator().also {
            while (it.hasNext()) {
                val activity = it.next()
                it.remove()
                activity.finish()
            }
        }
    }

    /**
     * Keeps every instance of the path's class; onComplete runs after the loop, but not at all
     * when the path is unknown.
     */
    override fun finishAllActivityExcept(path: String, onComplete: (() -> Unit)?) {
        val exceptClass = Router.instance.routeTable()[path] ?: return
        stack.iterator().also {
            while (it.hasNext()) {
                val activity = it.next()
                if (activity.javaClass != exceptClass) {
                    it.remove()
                    activity.finish()
                }
            }
        }
        onComplete?.invoke()
    }

    override fun finishAllByRange(begin: String, end: String) {
        val headClazz = Router.instance.routeTable()[begin] ?: return
        val tailClazz = Router.instance.routeTable()[end] ?: return
        finishAllByRange(headClazz, tailClazz)
    }

    /**
     * Example: for stack [A, B, C, D] with begin B and end D, B, C and D are finished and A is
     * kept. If only one of the two classes is present, just that activity is finished, and it
     * stays in the stack.
     */
    override fun finishAllByRange(beginClazz: Class<*>, endClazz: Class<*>) {
        var full = false
        var earliest: Activity? = null
        var lately: Activity? = null
        // The first pass records the newest instance of each class, since later matches overwrite
        // earlier ones; because of the else-if, equal classes only ever set earliest.
        stack.iterator().also {
            while (it.hasNext()) {
                val activity = it.next()
                if (activity == null) {
                    it.remove()
                } else {
                    if (activity.javaClass == beginClazz) {
                        earliest = activity
                    } else if (activity.javaClass == endClazz) {
                        lately = activity
                    }
                }
            }
        }
        if (earliest != null && lately != null) {
            stack.iterator().also {
                while (it.hasNext()) {
                    val activity = it.next()
                    // Once the begin activity has been seen, everything up to the end activity is
                    // finished.
                    if (full && activity != lately) {
                        activity.finish()
                        it.remove()
                        continue
                    }
                    when (activity) {
                        earliest -> {
                            full = true
                            earliest!!.finish()
                            it.remove()
                        }
                        lately -> {
                            lately!!.finish()
                            it.remove()
                            // Stopping at the end activity lets newer activities above it survive.
                            return@also
                        }
                    }
                }
            }
        } else if (earliest != null) {
            earliest!!.finish()
        } else if (lately != null) {
            lately!!.finish()
        }

    }

    /**
     * Example: stack [A, B, C] with A's path finishes C, then B, leaving A on top.
     */
    override fun navigateToActivity(path: String, notFound: (() -> Unit)?) {
        if (!isExistActivity(path)) {
            notFound?.invoke()
            return
        }
        val targetClass = Router.instance.routeTable()[path]
        // Walking down by index is safe, because removing index i leaves lower indices unchanged.
        for (i in stack.size - 1 downTo 0) {
            val activity = stack[i]
            if (activity.javaClass == targetClass) break
            stack.remove(activity)
            activity.finish()
        }
    }

    /**
     * This is the same walk as navigateToActivity, but include also finishes the matched instance;
     * a missing activity is ignored silently.
     */
    override fun clearTop(path: String, include: Boolean) {
        if (!isExistActivity(path)) {
            return
        }
        val targetClass = Router.instance.routeTable()[path]
        for (i in stack.size - 1 downTo 0) {
            val activity = stack[i]
            if (activity.javaClass == targetClass) {
                if (include) {
                    stack.remove(activity)
                    activity.finish()
                }
                break
            }
            stack.remove(activity)
            activity.finish()
        }
    }

    override fun isExistActivity(path: String): Boolean {
        val targetClass = Router.instance.routeTable()[path] ?: return false
        return stack.any { it.javaClass == targetClass }
    }

    override fun getTopActivity(): Activity? = stack.lastOrNull()
}
