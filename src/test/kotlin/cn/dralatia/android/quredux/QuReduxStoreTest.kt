/*
 * Checks the Store. Reducers run in list order on each action, and middleware wraps dispatch
 * outermost-first and can swallow an action. Dispatch from another thread is posted to the main
 * looper. selectSubscribe fires only when one chosen property changes, and execute turns an Rx
 * Single into Loading followed by Succeed or Failed.
 */
package cn.dralatia.android.quredux

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QuReduxStoreTest {

    /**
     * load starts as Loading, which is the first value a subscriber receives.
     */
    data class Page(val text: String = "", val count: Int = 0, val load: Async<Int> = Async.Loading()) : IState
    data class Append(val text: String) : Action

    private val appendText: Reducer<Page> = { s, a -> if (a is Append) s.copy(text = s.text + a.text) else s }
    /**
     * Reads text rather than the action, so its result depends on appendText having run first.
     */
    private val countUp: Reducer<Page> = { s, a -> if (a is Append) s.copy(count = s.text.length) else s }

    private fun owner() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun reducersRunInListOrder() {
        val store = Store(Page(), listOf(appendText, countUp), emptyList())

        store.dispatch(Append("ab"))

        // countUp sees the text appendText has just written.
        assertEquals("ab" to 2, store.state.text to store.state.count)
    }

    @Test
    fun middlewareWrapsDispatchInListOrderAndMayStopAnAction() {
        val log = mutableListOf<String>()
        // Code before next runs on the way in, and code after it runs on the way out, once the
        // inner middleware and the reducers finish.
        val outer: Middleware<Page> = { store, action, next ->
            log += "outer in"; next(action); log += "outer out ${store.state.text}"
        }
        // Not calling next stops the action, so for Append("x") the reducers never run and the
        // text stays "a".
        val filter: Middleware<Page> = { _, action, next ->
            log += "filter"; if (action != Append("x")) next(action)
        }
        val store = Store(Page(), listOf(appendText), listOf(outer, filter))

        store.dispatch(Append("a"))
        store.dispatch(Append("x"))

        assertEquals("a", store.state.text)
        assertEquals(
            listOf("outer in", "filter", "outer out a", "outer in", "filter", "outer out a"), log
        )
    }

    @Test
    fun dispatchFromAnotherThreadRunsOnTheMainLooper() {
        val store = Store(Page(), listOf(appendText), emptyList())

        Thread { store.dispatch(Append("bg")) }.apply { start(); join() }
        // Right after the thread ends nothing has changed yet, because the action waits on the
        // main looper until the looper is idled.
        assertEquals("", store.state.text)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("bg", store.state.text)
    }

    @Test
    fun selectSubscribeFiresOnlyWhenTheSelectedPropertyChanges() {
        val store = Store(Page(), listOf(appendText), emptyList())
        val seen = mutableListOf<String>()
        // Fires at once with the current text, then only when text changes; the setState calls
        // that change only count are skipped.
        store.selectSubscribe(owner(), Page::text) { seen += it }

        store.setState { it.copy(count = 5) }
        store.dispatch(Append("a"))
        store.setState { it.copy(count = 6) }
        store.dispatch(Append("b"))

        assertEquals(listOf("", "a", "ab"), seen)
    }

    @Test
    fun executeStoresLoadingThenTheResultOrTheError() {
        val store = Store(Page(), emptyList(), emptyList())
        val seen = mutableListOf<Async<Int>>()
        store.subscribe(owner()) { seen += it.load }
        val boom = IllegalStateException("boom")

        with(store) {
            // it * 10 maps the success value 4 to 40 before the reducer stores Succeed(40) in
            // load.
            Single.just(4).execute({ it * 10 }) { s, a -> s.copy(load = a) }
            Single.error<Int>(boom).execute({ it }) { s, a -> s.copy(load = a) }
        }

        // One initial value, plus Loading and a result for each of the two execute calls.
        assertEquals(5, seen.size)
        assertTrue(seen[1] is Async.Loading && seen[3] is Async.Loading)
        assertEquals(Async.Succeed(40), seen[2])
        assertEquals(Async.Failed<Int>(boom), seen[4])
    }
}
