/*
 * Robolectric tests that drive the router's navigation API from real activities and read back the
 * intents those activities started through their shadows. Each test registers routes, builds a
 * request with extras, flags or interceptors, and fires it with go or goForResult from a host
 * activity. The later tests first call Router.initialize with the application and open four
 * tracked pages in order. They then query and trim QuActivityManager's stack and end by finishing
 * every tracked page.
 */
package cn.dralatia.android.qurouter

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Empty activities used only as distinct route targets; tests compare their class names with the
 * component of a started intent.
 */
class PageA : FragmentActivity()
class PageB : FragmentActivity()
class PageC : FragmentActivity()
class PageD : FragmentActivity()

/**
 * The router and the activity manager are process-wide singletons, so every route here is
 * registered under its own "libtest/" path.
 */
@RunWith(RobolectricTestRunner::class)
class RouterTest {

    private val router = Router.instance

    /**
     * setup() takes the activity through create, start and resume, so it is a live host that can
     * start other activities.
     */
    private fun <T : FragmentActivity> open(cls: Class<T>): T =
        Robolectric.buildActivity(cls).setup().get()

    /**
     * Each call removes one intent from the shadow's queue, so the same started intent cannot be
     * read twice.
     */
    private fun startedBy(activity: FragmentActivity): Intent =
        shadowOf(activity).nextStartedActivity

    /**
     * Turns a lambda into a RouteInterceptor; the lambda either calls chain.proceed or returns a
     * response of its own.
     */
    private fun interceptor(block: (RouteInterceptor.Chain) -> RouteResponse) =
        object : RouteInterceptor {
            override fun intercept(chain: RouteInterceptor.Chain) = block(chain)
        }

    @Test
    fun registeredRouteOpensItsActivityWithTheExtras() {
        router.registerRoute("libtest/detail", PageA::class.java)
        val activity = open(FragmentActivity::class.java)

        // An Int and a String extra go in through the builder and must come out with their own
        // types on the intent.
        router.build("libtest/detail").with("id", 7).with("name", "filo").go(activity)

        val intent = startedBy(activity)
        assertEquals(PageA::class.java.name, intent.component!!.className)
        assertEquals(7, intent.getIntExtra("id", 0))
        assertEquals("filo", intent.getStringExtra("name"))
    }

    @Test
    fun flagsOfOneNavigationDoNotLeakIntoTheNext() {
        router.registerRoute("libtest/top", PageA::class.java)
        router.registerRoute("libtest/next", PageB::class.java)
        val host = open(FragmentActivity::class.java)
        // The assertions mask with `and clear`, so any other flags the router or platform add to
        // an intent do not affect them.
        val clear = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

        router.build("libtest/top").addFlags(clear).go(host)
        router.build("libtest/next").go(host)

        // the shadow hands the started intents back last first
        val second = startedBy(host)
        // `second` was read first and is the later navigation, so this call returns the first
        // navigation's intent, which must carry both flags.
        assertEquals(clear, startedBy(host).flags and clear)
        assertEquals(PageB::class.java.name, second.component!!.className)
        // The second build starts with neither flag, so the builder does not carry flags over from
        // an earlier request.
        assertEquals(0, second.flags and clear)
    }

    @Test
    fun unregisteredRouteFailsAndOpensNothing() {
        val activity = open(FragmentActivity::class.java)

        // A path with no registered route makes go throw, and the check below shows that nothing
        // was started before the throw.
        assertThrows(IllegalStateException::class.java) {
            router.build("libtest/nowhere").go(activity)
        }
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun webLinkOpensInTheBrowser() {
        val activity = open(FragmentActivity::class.java)

        // An https address is not looked up among the routes; it becomes an ACTION_VIEW intent
        // carrying the full URI, query included.
        router.build("https://example.com/doc?id=3").go(activity)

        val intent = startedBy(activity)
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("https://example.com/doc?id=3"), intent.data)
    }

    @Test
    fun oneShotInterceptorRunsFirstAndOnlyForItsRoute() {
        val log = mutableListOf<String>()
        router.registerRoute("libtest/guarded", PageA::class.java)
        router.registerRoute("libtest/open", PageB::class.java)
        // The global interceptor logs each request's URI and passes the request on unchanged.
        router.addGlobalInterceptor(interceptor { chain ->
            log += "global ${chain.request().uri}"
            chain.proceed(chain.request())
        })
        val activity = open(FragmentActivity::class.java)

        // This interceptor belongs to this one built request only.
        router.build("libtest/guarded")
            .addInterceptor(interceptor { log += "once"; it.proceed(it.request()) })
            .go(activity)
        assertEquals(PageA::class.java.name, startedBy(activity).component!!.className)
        router.build("libtest/open").go(activity)
        assertEquals(PageB::class.java.name, startedBy(activity).component!!.className)
        // Used up: the same route again runs without it.
        router.build("libtest/guarded").go(activity)

        // "once" comes before the global entry, so per-request interceptors run ahead of global
        // ones. "once" appears only one time, so the repeat navigation to libtest/guarded runs
        // without it, and libtest/open never runs it.
        assertEquals(listOf("once", "global libtest/guarded", "global libtest/open", "global libtest/guarded"), log)
    }

    @Test
    fun interceptorCanRedirectOrAnswerItself() {
        router.registerRoute("libtest/secret", PageA::class.java)
        router.registerRoute("libtest/login", PageB::class.java)
        val activity = open(FragmentActivity::class.java)

        // The request is copied with a new URI and passed on, so resolution happens after the
        // rewrite and PageB opens instead of PageA.
        router.build("libtest/secret").addInterceptor(interceptor { chain ->
            chain.proceed(chain.request().copy(uri = Uri.parse("libtest/login")))
        }).go(activity)
        assertEquals(PageB::class.java.name, startedBy(activity).component!!.className)
        // No proceed call here: the router starts the interceptor's own response intent, so a dial
        // intent is started and PageA is not opened.
        router.build("libtest/secret").addInterceptor(interceptor {
            RouteResponse(Intent(Intent.ACTION_DIAL))
        }).go(activity)

        assertEquals(Intent.ACTION_DIAL, startedBy(activity).action)
    }

    private fun trackedStack(): List<FragmentActivity> {
        // Initializing with the application is what lets QuActivityManager see the pages opened
        // below; an empty module list adds no routes of its own.
        Router.initialize(RouterConfig(RuntimeEnvironment.getApplication() as Application, modules = emptyList()))
        // registerRoute returns the router, so the four registrations chain.
        router.registerRoute("libtest/stack/a", PageA::class.java)
            .registerRoute("libtest/stack/b", PageB::class.java)
            .registerRoute("libtest/stack/c", PageC::class.java)
            .registerRoute("libtest/stack/d", PageD::class.java)
        // Opened in order A, B, C, D, so D ends up on top of the tracked stack.
        return listOf(open(PageA::class.java), open(PageB::class.java), open(PageC::class.java), open(PageD::class.java))
    }

    @Test
    fun activityStackIsTrackedAfterInitialize() {
        val (a, b, c, d) = trackedStack()
        val manager = QuActivityManager.INSTANCE
        var notFound = false

        assertSame(d, manager.getTopActivity())
        // An unknown route runs the fallback lambda instead of throwing.
        manager.navigateToActivity("libtest/stack/missing") { notFound = true }
        // Going back to b finishes c and d above it and keeps a and b, which gives [false, false,
        // true, true].
        manager.navigateToActivity("libtest/stack/b")

        assertTrue(notFound)
        assertEquals(listOf(false, false, true, true), listOf(a, b, c, d).map { it.isFinishing })
        manager.finishAllActivity()
        assertTrue(a.isFinishing && b.isFinishing)
    }

    @Test
    fun finishAllByRangeClosesFromBeginThroughEndOnly() {
        val (a, b, c, d) = trackedStack()

        // Both ends of the range are finished: b and c close, while a below and d above stay open.
        QuActivityManager.INSTANCE.finishAllByRange("libtest/stack/b", "libtest/stack/c")

        assertEquals(listOf(false, true, true, false), listOf(a, b, c, d).map { it.isFinishing })
        // A finished page no longer counts as existing in the manager.
        assertFalse(QuActivityManager.INSTANCE.isExistActivity("libtest/stack/b"))
        QuActivityManager.INSTANCE.finishAllActivity()
    }

    @Test
    fun resultOfAnOpenedPageComesBackAndCancelOnlyCompletes() {
        router.registerRoute("libtest/pick", PageA::class.java)
        val host = open(FragmentActivity::class.java)
        // test() subscribes at once, so the result or the completion is recorded when the result
        // arrives later.
        val picked = router.build("libtest/pick").with("hint", "选择文件").goForResult(host).test()

        // This holds the intent the router used when it started the page for a result.
        val started = shadowOf(host).nextStartedActivityForResult
        // The page is launched with that same intent, so the "hint" extra arrives and
        // parse<String> reads it back.
        val page = Robolectric.buildActivity(PageA::class.java, started.intent).setup().get()
        assertEquals("选择文件", page.parse<String>("hint"))
        // The lambda builds the result intent; the page's result code and data are set before it
        // finishes.
        page.setResultThenFinish(Activity.RESULT_OK) { putExtra("path", "/sdcard/a.pdf") }
        assertTrue(page.isFinishing)
        // The page's result is handed to the host as the system would, matched by the intent that
        // started the page.
        shadowOf(host).receiveResult(started.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        picked.assertComplete()
        // The single emitted value is the result intent; parse falls back to "" if "path" is
        // missing.
        assertEquals("/sdcard/a.pdf", picked.values().single().parse("path", ""))

        val cancelled = router.build("libtest/pick").goForResult(host).test()
        // RESULT_CANCELED with no data completes the stream without a value instead of raising an
        // error.
        shadowOf(host).receiveResult(shadowOf(host).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        cancelled.assertComplete().assertNoValues()
    }

    @Test
    fun clearTopAndFinishExceptCloseTheRightPages() {
        val (a, b, c, d) = trackedStack()
        var done = false

        // With include = false only the pages above c (here d) are finished; with include = true c
        // goes too.
        QuActivityManager.INSTANCE.clearTop("libtest/stack/c", include = false)
        assertEquals(listOf(false, false, false, true), listOf(a, b, c, d).map { it.isFinishing })
        QuActivityManager.INSTANCE.clearTop("libtest/stack/c", include = true)
        assertTrue(c.isFinishing)
        // a is finished, b is kept, and the callback runs; c and d were already finishing.
        QuActivityManager.INSTANCE.finishAllActivityExcept("libtest/stack/b") { done = true }

        assertTrue(done)
        assertEquals(listOf(true, false), listOf(a, b).map { it.isFinishing })
        // Finishes the page of a single route, leaving the stack empty of open tracked pages.
        QuActivityManager.INSTANCE.finishActivity("libtest/stack/b")
        assertTrue(b.isFinishing)
        QuActivityManager.INSTANCE.finishAllActivity()
    }
}
