/*
 * Robolectric tests for the UI kit's widgets. Each test builds a widget inside a live
 * AppCompatActivity and feeds it items through the kit's chain of bind, adding delegates,
 * initialize and update. It lays the widget out at a fixed size with show, then checks children,
 * positions, alphas or recorded draw calls. Time moves only when a test moves it. The main looper
 * runs queued work and advances the clock, a TestScheduler stands in for Rx's computation
 * scheduler, and the frame clock can be paused. tearDown puts these process-wide switches back so
 * each test starts from the defaults.
 */
package cn.dralatia.android.quuikit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import cn.dralatia.android.quuikit.authcode.AuthCodeWidget
import cn.dralatia.android.quuikit.authcode.NumDelegate
import cn.dralatia.android.quuikit.button.UITextView
import cn.dralatia.android.quuikit.flex.QuFlexLayout
import cn.dralatia.android.quuikit.indicator.QuIndicator
import cn.dralatia.android.quuikit.indicator.buildin.Triangle
import cn.dralatia.android.quuikit.indicator.onEnter
import cn.dralatia.android.quuikit.indicator.onLeave
import cn.dralatia.android.quuikit.indicator.setCurrentIndex
import cn.dralatia.android.quuikit.infinitercv.InfiniteRcvAdapter
import cn.dralatia.android.quuikit.loading.SpinView
import cn.dralatia.android.quuikit.loadmore.ILoadMore
import cn.dralatia.android.quuikit.loadmore.LoadMore
import cn.dralatia.android.quuikit.imageloader.FakeImageLoader
import cn.dralatia.android.quuikit.imageloader.IImageLoader
import cn.dralatia.android.quuikit.imageloader.QuImageLoader
import cn.dralatia.android.quuikit.page.QuPage
import cn.dralatia.android.quuikit.statuslayout.QuStatusLayout
import cn.dralatia.android.quuikit.statuslayout.StatusAdapter
import cn.dralatia.android.quuikit.statuslayout.StatusVO
import cn.dralatia.android.quuikit.progressbar.QuProgressbar
import cn.dralatia.android.quuikit.webview.QuWebView
import cn.dralatia.android.quuikit.webview.QuWebViewContainer
import com.google.android.flexbox.FlexboxLayout
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowView
import java.time.Duration
import java.util.concurrent.TimeUnit
import cn.dralatia.android.quuikit.flex.BaseDelegate as FlexDelegate
import cn.dralatia.android.quuikit.flex.ItemVO as FlexItem
import cn.dralatia.android.quuikit.authcode.bind as bindCode
import cn.dralatia.android.quuikit.authcode.update as updateCode
import cn.dralatia.android.quuikit.infinitercv.bind as bindCarousel
import cn.dralatia.android.quuikit.page.bind as bindPage
import cn.dralatia.android.quuikit.page.update as updatePage
import cn.dralatia.android.quuikit.statuslayout.BaseDelegate as StatusDelegate
import cn.dralatia.android.quuikit.statuslayout.bind as bindStatus
import cn.dralatia.android.quuikit.flex.bind as bindFlex
import cn.dralatia.android.quuikit.flex.update as updateFlex
import cn.dralatia.android.quuikit.indicator.bind as bindIndicator
import cn.dralatia.android.quuikit.infinitercv.BaseDelegate as PageDelegate
import cn.dralatia.android.quuikit.infinitercv.ItemVO as PageItem
import cn.dralatia.android.quuikit.refreshlayout.bind as bindRefresh
import cn.dralatia.android.quuikit.tablayout.BaseDelegate as TabDelegate
import cn.dralatia.android.quuikit.tablayout.QuTabLayout
import cn.dralatia.android.quuikit.tablayout.TabLayoutAdapter
import cn.dralatia.android.quuikit.tablayout.TabVO as TabItem
import cn.dralatia.android.quuikit.tablayout.bind as bindTabs
import cn.dralatia.android.quuikit.tablayout.update as updateTabs
import cn.dralatia.android.quuikit.viewpager.bind as bindPager
import cn.dralatia.android.quuikit.viewpager2.BaseDelegate as CardDelegate
import cn.dralatia.android.quuikit.viewpager2.ItemVO as CardItem
import cn.dralatia.android.quuikit.viewpager2.bind as bindPager2
import cn.dralatia.android.quuikit.viewpager2.update as updatePager2

/**
 * requireArguments throws when no bundle is set, so every LabelFragment is created with a "label"
 * argument.
 */
class LabelFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?) =
        TextView(inflater.context).apply { text = requireArguments().getString("label") }
}

/**
 * A second fragment class with empty text, so the page test can swap in a fragment of a different
 * kind.
 */
class OtherLabelFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?) = TextView(inflater.context)
}

@RunWith(RobolectricTestRunner::class)
class QuUiKitWidgetsTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own resumed activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * idle() runs what is queued on the main thread now; idleFor also moves the clock on and runs
     * what comes due.
     */
    private val looper = shadowOf(Looper.getMainLooper())

    @After
    fun tearDown() {
        // The scheduler hook, the paused frame clock and real view animations are static settings,
        // so a test that changes one would otherwise affect the next test.
        RxJavaPlugins.reset()
        ShadowChoreographer.setPaused(false)
        ShadowView.setUseRealViewAnimations(false)
    }

    /**
     * Idling after setContentView lets measure and layout run, so sizes and positions are set
     * before any assertion reads them.
     */
    private fun <T : View> show(view: T, width: Int, height: Int): T {
        activity.setContentView(view, ViewGroup.LayoutParams(width, height))
        looper.idle()
        return view
    }

    /**
     * RecyclerView layout params let the same label serve as a list row or as a pager page; by
     * default it fills its parent.
     */
    private fun label(text: CharSequence = "", width: Int = MATCH_PARENT, height: Int = MATCH_PARENT) =
        TextView(activity).apply { this.text = text; layoutParams = RecyclerView.LayoutParams(width, height) }

    /** The text of the row or page that starts at the list's left edge, as the user sees it. */
    private fun shownText(list: RecyclerView) =
        (0 until list.childCount).map { list.getChildAt(it) as TextView }.single { it.left == 0 }.text.toString()

    /**
     * Records the right edge and paint color of every rounded rect and each rotate angle instead
     * of drawing, so a test can compare what was drawn as numbers.
     */
    private class RecordingCanvas : Canvas() {
        val rects = mutableListOf<Pair<Float, Int>>()
        val rotations = mutableListOf<Float>()
        override fun drawRoundRect(rect: RectF, rx: Float, ry: Float, paint: Paint) {
            rects += rect.right to paint.color
        }
        override fun rotate(degrees: Float) {
            rotations += degrees
        }
    }

    /**
     * Draws the view once into a fresh recorder and returns it.
     */
    private fun drawn(view: View) = RecordingCanvas().also { view.draw(it) }

    @Test
    fun progressBarFillsItsShareOfTheWidth() {
        val bar = show(QuProgressbar(activity), 200, 10)

        // The fill is 50% of 200, ending at x = 100 in the default blue. The out-of-range 101
        // below leaves that fill where it was.
        bar.setProgress(50, animated = false)
        bar.setProgress(101, animated = false)
        assertEquals(100f to Color.BLUE, drawn(bar).rects.last())
        bar.setProgressColor(Color.RED)
        // This call animates; a second of looper time lets it finish. The track then spans 200 in
        // gray and the fill ends at 0.8 × 200 = 160 in red.
        bar.setProgress(80)
        looper.idleFor(Duration.ofSeconds(1))

        assertEquals(listOf(200f to Color.GRAY, 160f to Color.RED), drawn(bar).rects)
    }

    @Test
    fun progressBarKeepsItsPaddingInItsSize() {
        // The fill starts after the left padding: 10 + 0.5 × (200 − 10 − 10) = 100. The track ends
        // at 200 − 10 = 190, while the measured size stays 200 × 30.
        val bar = show(QuProgressbar(activity).apply { setPadding(10, 5, 10, 5) }, 200, 30)
        bar.setProgress(50, animated = false)

        assertEquals(200 to 30, bar.measuredWidth to bar.measuredHeight)
        assertEquals(listOf(190f to Color.GRAY, 100f to Color.BLUE), drawn(bar).rects)
    }

    @Test
    fun textViewButtonTakesItsDisabledStateFromTheLayout() {
        // The constructor reads android:enabled from the attribute set; a disabled button shows at
        // alpha 0.25, and enabling it restores 1.
        val attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.enabled, "false").build()
        val button = UITextView(activity, attrs)

        assertFalse(button.isEnabled)
        assertEquals(.25f, button.alpha)
        button.isEnabled = true
        assertEquals(1f, button.alpha)
    }

    @Test
    fun spinViewTurnsWhileShownAndStopsWhenHidden() {
        // Frames run only as the clock is moved on, so the endless spin can be watched.
        ShadowChoreographer.setPaused(true)
        // With a 24px size attribute the view measures 24 wide.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.qu_uikit_spin_view_size, "24px").build()
        val spin = SpinView(activity, attrs)
        // The spinner is placed inside a FrameLayout so it is measured at its own size rather than
        // stretched to the content area.
        show(android.widget.FrameLayout(activity).apply { addView(spin) }, 100, 100)

        looper.idleFor(Duration.ofMillis(100))
        // The first rotate angle drawn at 100 ms and at 300 ms differ while the spinner is shown.
        // After it is made invisible, 200 ms more leave the angle unchanged.
        val early = drawn(spin).rotations.first()
        looper.idleFor(Duration.ofMillis(200))
        val later = drawn(spin).rotations.first()
        spin.visibility = View.INVISIBLE
        looper.idleFor(Duration.ofMillis(200))

        assertEquals(24, spin.measuredWidth)
        assertNotEquals(early, later)
        assertEquals(later, drawn(spin).rotations.first())
    }

    /**
     * Tag items are shown by TagDelegate as plain 60 × 20 TextViews.
     */
    data class Tag(val text: String) : FlexItem

    private class TagDelegate : FlexDelegate() {
        override fun isForViewType(item: FlexItem) = item is Tag
        override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup, item: FlexItem): View =
            TextView(parent.context).apply { layoutParams = FlexboxLayout.LayoutParams(60, 20) }
        override fun onBindHolder(holder: cn.dralatia.android.quuikit.flex.FlexLayoutAdapter.VH, data: FlexItem) {
            (holder.containerView as TextView).text = (data as Tag).text
        }
    }

    data class Note(val text: String) : FlexItem

    /** Notes are buttons, so a tag's view bound to a note fails. */
    private class NoteDelegate : FlexDelegate() {
        override fun isForViewType(item: FlexItem) = item is Note
        override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup, item: FlexItem): View =
            Button(parent.context).apply { layoutParams = FlexboxLayout.LayoutParams(60, 20) }
        override fun onBindHolder(holder: cn.dralatia.android.quuikit.flex.FlexLayoutAdapter.VH, data: FlexItem) {
            (holder.containerView as Button).text = (data as Note).text
        }
    }

    @Test
    fun flexLayoutGrowsWithViewsOfTheNewItemsOwnKind() {
        val flex = QuFlexLayout(activity)
        // Delegates are chosen by isForViewType. Updating from one tag to three items adds two
        // children, and both must be Buttons from NoteDelegate. The getChildAt(2) cast to TextView
        // works because Button extends TextView.
        flex.bindFlex(listOf(Tag("合同"))).addDelegate(TagDelegate()).addDelegate(NoteDelegate()).initialize()
        flex.updateFlex(listOf(Tag("合同"), Note("备注"), Note("附件")))

        assertEquals(listOf(false, true, true), (0 until flex.childCount).map { flex.getChildAt(it) is Button })
        assertEquals("附件", (flex.getChildAt(2) as TextView).text.toString())
    }

    /**
     * Busy and Fault status items follow the same pattern: Busy is shown as a TextView, Fault as a
     * Button.
     */
    data class Busy(val text: String) : StatusVO
    data class Fault(val text: String) : StatusVO

    private class BusyView : StatusDelegate() {
        override fun isForViewType(status: StatusVO) = status is Busy
        override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup, position: Int): View = TextView(parent.context)
        override fun onBindHolder(holder: StatusAdapter.VH, status: StatusVO) {
            (holder.containerView as TextView).text = (status as Busy).text
        }
    }

    private class FaultView : StatusDelegate() {
        override fun isForViewType(status: StatusVO) = status is Fault
        override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup, position: Int): View = Button(parent.context)
        override fun onBindHolder(holder: StatusAdapter.VH, status: StatusVO) {
            (holder.containerView as Button).text = (status as Fault).text
        }
    }

    @Test
    fun statusLayoutGrowsWithViewsOfTheNewItemsOwnKind() {
        val layout = QuStatusLayout(activity)
        // add returns the adapter, which is then initialized with one Busy item and updated to
        // three items.
        val adapter = layout.bindStatus(listOf(Busy("加载中"))).add(BusyView()).add(FaultView())
        adapter.initialize()
        adapter.update(listOf(Busy("加载中"), Fault("出错了"), Fault("重试")))

        assertEquals(listOf(false, true, true), (0 until layout.childCount).map { layout.getChildAt(it) is Button })
        assertEquals("重试", (layout.getChildAt(2) as TextView).text.toString())
    }

    @Test
    fun authCodeBoxesAddedLaterAreNumberedOnFromTheLastOne() {
        val widget = AuthCodeWidget(activity)
        // The widget starts with boxes for 0 and 1; updateCode(4) grows it to four boxes tagged 0
        // to 3, numbered on from the last box.
        widget.bindCode(List(2) { it }).addDelegate(NumDelegate()).initialize()
        widget.updateCode(4)

        assertEquals(listOf(0, 1, 2, 3), (0 until widget.childCount).map { widget.getChildAt(it).tag })
    }

    @Test
    fun flexLayoutWrapsItsItemsIntoRows() {
        // The spacing is 10px between items in a row and 5px between rows. With 60 × 20 tags in a
        // 150 wide layout, the tags sit at x = 0 and x = 70. A third tag would end at 200, so it
        // wraps to y = 20 + 5 = 25.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.qu_uikit_flex_layout_hor_spacing, "10px")
            .addAttribute(R.attr.qu_uikit_flex_layout_ver_spacing, "5px").build()
        val flex = QuFlexLayout(activity, attrs)
        flex.bindFlex(listOf(Tag("合同"), Tag("录音"), Tag("截图"))).addDelegate(TagDelegate()).initialize()
        show(flex, 150, ViewGroup.LayoutParams.WRAP_CONTENT)

        val tags = (0 until flex.childCount).map { flex.getChildAt(it) as TextView }
        assertEquals(listOf("合同", "录音", "截图"), tags.map { it.text.toString() })
        assertEquals(listOf(0 to 0, 70 to 0, 0 to 25), tags.map { it.left to it.top })

        // Shrinking to one item removes the extra children rather than leaving them in place.
        flex.updateFlex(listOf(Tag("视频")))
        assertEquals(1, flex.childCount)
        assertEquals("视频", (flex.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun indicatorHighlightsTheCurrentMarkAndFollowsTheScroll() {
        val indicator = QuIndicator(activity)
        // Three Triangle marks share one drawable.
        val adapter = indicator.bindIndicator(List(3) { Triangle.State(R.drawable.pic_emptypage1) }).add(Triangle())
        adapter.initialize()
        show(indicator, 300, 40)
        val alphas = { (0 until indicator.childCount).map { indicator.getChildAt(it).alpha } }

        // The current mark shows at alpha 1 and the others at 0.3.
        indicator.setCurrentIndex(1)
        assertEquals(listOf(.3f, 1f, .3f), alphas())
        assertEquals(1, adapter.currentIndex)
        // Halfway between marks 1 and 2, both show at 0.3 + 0.5 × 0.7 = 0.65.
        indicator.onLeave(1, .5f, true)
        indicator.onEnter(2, .5f, true)

        assertEquals(listOf(.3f, .65f, .65f), alphas())
    }

    data class Page(val text: String) : PageItem

    /**
     * Handles every position and binds the page's text into a label that fills the list.
     */
    private inner class PageView : PageDelegate() {
        override fun isForViewType(items: List<PageItem>, position: Int) = true
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = InfiniteRcvAdapter.VH(label())
        override fun onBindViewHolder(items: List<PageItem>, holder: InfiniteRcvAdapter.VH, position: Int, payloads: List<Any>) {
            (holder.containerView as TextView).text = (items[position] as Page).text
        }
    }

    @Test
    fun carouselAdvancesOnItsTimerAndWrapsAround() {
        val timer = TestScheduler()
        // The carousel's ticks fire only when the TestScheduler is advanced; tearDown removes the
        // hook.
        RxJavaPlugins.setComputationSchedulerHandler { timer }
        val list = RecyclerView(activity)
        val pages = mutableListOf<Int>()
        val carousel = InfiniteRcvAdapter.Builder(list).addDelegate(PageView()).setInterval(3000)
            .setOnPageChangeListener { pages += it }.build()
        carousel.update(listOf(Page("A"), Page("B"), Page("C")))
        show(list, 300, 100)
        assertEquals("A", shownText(list))

        carousel.autoScroll()
        // Each step advances one 3000 ms interval, then idles a second so the smooth scroll
        // settles before reading. After C the carousel wraps to A and reports 0, so the listener
        // gets the index within the three items.
        val shown = (1..4).map {
            timer.advanceTimeBy(3000, TimeUnit.MILLISECONDS)
            looper.idleFor(Duration.ofSeconds(1))
            shownText(list) to pages.last()
        }
        carousel.stopAutoScroll()

        assertEquals(listOf("B" to 1, "C" to 2, "A" to 0, "B" to 1), shown)
    }

    @Test
    fun carouselWrapsBackwardsAndGoesOnFromWhereTheUserLeftIt() {
        val timer = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { timer }
        val list = RecyclerView(activity)
        // bindCarousel takes the interval and a page-change callback, which is empty here.
        val carousel = list.bindCarousel(3000) {}.addDelegate(PageView()).build()
        carousel.update(listOf(Page("A"), Page("B"), Page("C")))
        show(list, 300, 100)

        // Scrolled back past the first page onto the copy in front of it: the last page.
        list.scrollBy(-300, 0)
        looper.idleFor(Duration.ofSeconds(1))
        // Adapter position 3 shows C, so a list position and an item index are not the same
        // number.
        assertEquals("C" to 3, shownText(list) to (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())

        // Dragged on to B, then released: the timer starts again and goes on to C.
        list.scrollToPosition(2)
        looper.idleFor(Duration.ofSeconds(1))
        // autoScroll restarted from B, the page at position 2, so one tick moves on to C rather
        // than back to the start.
        carousel.autoScroll()
        timer.advanceTimeBy(3000, TimeUnit.MILLISECONDS)
        looper.idleFor(Duration.ofSeconds(1))
        carousel.stopAutoScroll()
        assertEquals("C", shownText(list))
    }

    /**
     * The rows are backed by a mutable list, so a test can change it and then send the matching
     * notify call. Each row is 40px high.
     */
    private class Rows(val items: MutableList<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = items.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, 40)
            }) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = items[position]
        }
    }

    /**
     * SUCCEED(true) is set before the list is shown, so the footer is present at the first layout.
     * The list is 200 × 400.
     */
    private fun loadMoreList(rows: Rows, onLoadMore: () -> Unit): Pair<RecyclerView, LoadMore> {
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); adapter = rows }
        val loadMore = LoadMore.Builder(list).loadMore(onLoadMore).build()
        loadMore.setState(ILoadMore.State.SUCCEED(true))
        show(list, 200, 400)
        return list to loadMore
    }

    /**
     * Plain rows are TextViews; the footer is a layout whose text sits in R.id.tv_title.
     */
    private fun texts(list: RecyclerView) =
        (0 until list.childCount).map { (list.getChildAt(it) as? TextView ?: list.getChildAt(it).findViewById<TextView>(R.id.tv_title)).text.toString() }

    @Test
    fun loadMoreFooterAsksForMoreAtTheBottomAndShowsTheState() {
        var requests = 0
        // Two 40px rows leave the footer in view inside 400px, so showing the list asks for more
        // once.
        val (list, loadMore) = loadMoreList(Rows(mutableListOf("1", "2"))) { requests++ }
        assertEquals(1, requests)

        // Each state change rebinds the footer text after the looper runs. None of the three
        // states asks for more again, so the count stays at 1.
        loadMore.setState(ILoadMore.State.LOADING())
        looper.idle()
        assertEquals(listOf("1", "2", "加载中..."), texts(list))
        loadMore.setState(ILoadMore.State.FAILED())
        looper.idle()
        assertEquals("加载出错，请重试", texts(list).last())
        loadMore.setState(ILoadMore.State.SUCCEED(false))
        looper.idle()

        assertEquals("没有更多数据啦", texts(list).last())
        assertEquals(1, requests)
    }

    @Test
    fun loadMoreFooterFollowsTheWrappedListFillingAndEmptying() {
        val rows = Rows(mutableListOf())
        val (list, loadMore) = loadMoreList(rows) {}
        // With no rows the footer is not shown at all, even in the no-more state, so the list has
        // no children.
        loadMore.setState(ILoadMore.State.SUCCEED(false))
        looper.idle()
        assertEquals(0, list.childCount)

        rows.items += listOf("1", "2")
        rows.notifyItemRangeInserted(0, 2)
        // A second of idle lets the insert animation finish; the footer then follows the two rows.
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(listOf("1", "2", "没有更多数据啦"), texts(list))

        rows.items.clear()
        // Emptying the wrapped list removes the footer again.
        rows.notifyItemRangeRemoved(0, 2)
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(0, list.childCount)
    }

    private fun drag(view: View, fromY: Float, toY: Float) {
        // Every event uses the same timestamp and x = 100: one down, three moves and an up.
        val t = SystemClock.uptimeMillis()
        fun send(action: Int, y: Float) = view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0))
        send(MotionEvent.ACTION_DOWN, fromY)
        listOf(fromY + 20, (fromY + toY) / 2, toY).forEach { send(MotionEvent.ACTION_MOVE, it) }
        send(MotionEvent.ACTION_UP, toY)
    }

    /** Draws its children at a given frame time, as the system's frame loop does, to run the spinner's animation. */
    private class FramedRefreshLayout(context: Context) : SwipeRefreshLayout(context) {
        /**
         * Draws each child into an offscreen bitmap at the current uptime, so the spinner's
         * animation advances as it would on a real frame.
         */
        fun drawFrame() = (0 until childCount).forEach { drawChild(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)), getChildAt(it), SystemClock.uptimeMillis()) }
    }

    @Test
    fun swipeRefreshCallsBackWhenPulledDown() {
        // Real animations are needed for the spinner to move to its refreshing position; tearDown
        // turns them off again.
        ShadowView.setUseRealViewAnimations(true)
        val layout = FramedRefreshLayout(activity).apply { addView(View(activity), ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)) }
        var refreshed = 0
        // onRefreshListener counts each refresh the layout reports.
        layout.bindRefresh(true).onRefreshListener { refreshed++ }.initialize()
        show(layout, 200, 600)

        // Pulls down by 390px inside the 600px high layout.
        drag(layout, 10f, 400f)
        // The spinner is noticed in place one frame after its move ends; the refresh is reported then.
        repeat(3) { layout.drawFrame(); looper.idleFor(Duration.ofMillis(500)) }

        assertTrue(layout.isRefreshing)
        assertEquals(1, refreshed)
    }

    @Test
    fun viewPagerShowsTheFragmentPagesAndReportsTheSelectedOne() {
        // A FragmentManager-backed pager needs a view id to attach its fragments, so one is
        // generated.
        val pager = ViewPager(activity).apply { id = View.generateViewId() }
        val fragments = listOf("一", "二", "三").map { LabelFragment().apply { arguments = Bundle().apply { putString("label", it) } } }
        val selected = mutableListOf<Int>()
        // A page limit of 2 keeps the pages on both sides of page 0 alive, so all three fragments
        // are resumed after the first layout. onPageChanged records each selected index.
        pager.bindPager(activity.supportFragmentManager, fragments).onPageChanged { selected += it }.setPageLimit(2).initialize()
        show(pager, 300, 300)
        assertTrue(fragments.all { it.isResumed })

        // A jump without smooth scrolling; idling lets it settle. The listener gets 2 once, and
        // the page's left equals the pager's scrollX, so it is the page in view.
        pager.setCurrentItem(2, false)
        looper.idle()

        assertEquals(listOf(2), selected)
        val page = fragments[2].requireView() as TextView
        assertEquals("三" to pager.scrollX, page.text.toString() to page.left)
    }

    private fun labelled(vararg labels: String) = labels.map { LabelFragment().apply { arguments = Bundle().apply { putString("label", it) } } }

    @Test
    fun viewPagerShowsTheNewFragmentsAfterAnUpdate() {
        val pager = ViewPager(activity).apply { id = View.generateViewId() }
        val adapter = pager.bindPager(activity.supportFragmentManager, labelled("一", "二")).initialize()
        show(pager, 300, 300)
        val fresh = labelled("甲", "乙")
        // After the update the new fragments are resumed and show their own labels.
        adapter.update(fresh)
        looper.idle()

        assertTrue(fresh.all { it.isResumed })
        assertEquals("甲", (fresh[0].requireView() as TextView).text.toString())
    }

    @Test
    fun pageHidesTheFragmentsOfAnEarlierList() {
        // QuPage needs a view id for its fragments and is laid out before it is bound.
        val page = QuPage(activity).apply { id = View.generateViewId() }
        show(page, 300, 300)
        val old = labelled("一").single()
        page.bindPage(listOf(old), activity.supportFragmentManager).initialize()
        val fresh = OtherLabelFragment()
        page.updatePage(listOf(fresh))
        // The adapter is told the data changed for the new list to be applied. The earlier
        // fragment is then hidden and the new one visible.
        page.adapter!!.notifyDataSetChanged()

        assertTrue(old.isHidden)
        assertTrue(fresh.isVisible)
    }

    data class Tab(val text: String) : TabItem

    /**
     * Every tab gets a full-size label as its custom view, with the tab item's text bound into it.
     */
    private inner class TabView : TabDelegate() {
        override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup, item: TabItem): View = label()
        override fun onBindHolder(holder: TabLayoutAdapter.VH, data: TabItem) {
            (holder.containerView as TextView).text = (data as Tab).text
        }
    }

    @Test
    fun tabLayoutAddsAndRemovesTabsToMatchTheItems() {
        val tabs = QuTabLayout(activity)
        tabs.bindTabs(listOf(Tab("A"), Tab("B"), Tab("C"))).addDelegate(TabView()).initialize()
        show(tabs, 300, 60)
        // Reads the text of each tab's custom view in order.
        val shown = { (0 until tabs.tabCount).map { (tabs.getTabAt(it)!!.customView as TextView).text.toString() } }

        // Going from three items to two removes one tab and rebinds the rest to the new items.
        tabs.updateTabs(listOf(Tab("D"), Tab("E")))
        assertEquals(listOf("D", "E"), shown())
        // The removed tab's view came back from the cache.
        tabs.updateTabs(listOf(Tab("F"), Tab("G"), Tab("H")))
        assertEquals(listOf("F", "G", "H"), shown())
    }

    @Test
    fun tabLayoutKeepsTheSelectedTabAsItGrowsAndSelectsWhatItIsAskedTo() {
        val tabs = QuTabLayout(activity)
        tabs.bindTabs(listOf(Tab("A"), Tab("B"))).addDelegate(TabView()).initialize()
        show(tabs, 300, 60)
        // B is selected. Growing the list to four keeps index 1 selected and still showing B.
        tabs.getTabAt(1)!!.select()

        tabs.updateTabs(listOf(Tab("A"), Tab("B"), Tab("C"), Tab("D")))
        assertEquals(1, tabs.selectedTabPosition)
        assertEquals("B", (tabs.getTabAt(tabs.selectedTabPosition)!!.customView as TextView).text.toString())

        // Set to A, tapped to C, set to A again.
        tabs.setCurrentItem(0)
        tabs.getTabAt(2)!!.select()
        // After the tap moved the selection to C, setting A again must take effect and select
        // index 0.
        tabs.setCurrentItem(0)
        assertEquals(0, tabs.selectedTabPosition)
    }

    data class Card(val text: String) : CardItem

    private inner class CardView : CardDelegate() {
        /**
         * Handles every position with a full-size label.
         */
        override fun isForViewType(items: List<CardItem>, position: Int) = true
        override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View = label()
        override fun onBindHolder(items: List<CardItem>, holder: cn.dralatia.android.quuikit.viewpager2.ViewPager2Holder, position: Int, payloads: List<Any>) {
            (holder.containerView as TextView).text = (items[position] as Card).text
        }
    }

    @Test
    fun viewPager2ShowsTheDelegatePagesAndReportsTheScroll() {
        val pager = ViewPager2(activity)
        val events = mutableListOf<String>()
        // The listener block registers callbacks for selection, leaving a page and entering one,
        // each logged as text.
        pager.bindPager2().add(CardView()).setOnPageChangeListener {
            _onPageSelected { events += "selected $it" }
            onLeave { p, o, forward -> events += "leave $p $o $forward" }
            onEnter { p, o, forward -> events += "enter $p $o $forward" }
        }.initialize()
        // Items are set before layout. The pager's first child is its internal RecyclerView, which
        // is read to find the page in view.
        pager.updatePager2(listOf(Card("第一张"), Card("第二张")))
        show(pager, 300, 200)
        val pages = pager.getChildAt(0) as RecyclerView
        assertEquals("第一张", shownText(pages))

        // Events from the first layout are dropped, so only the jump's callbacks are compared.
        events.clear()
        pager.setCurrentItem(1, false)
        looper.idle()

        assertEquals("第二张", shownText(pages))
        // A jump from 0 to 1 reports the selection first. It then reports leaving 0 and entering
        // 1, both with offset 1.0 and forward true; the jump back reports the same with forward
        // false.
        assertEquals(listOf("selected 1", "leave 0 1.0 true", "enter 1 1.0 true"), events)

        events.clear()
        pager.setCurrentItem(0, false)
        looper.idle()
        assertEquals(listOf("selected 0", "leave 1 1.0 false", "enter 0 1.0 false"), events)
    }

    @Test
    fun webViewContainerHostsThePageAndDestroysItsWebView() {
        // addWebView makes the web view the first child at match_parent size with JavaScript on.
        // onDestroy removes it and destroys it.
        val container = QuWebViewContainer(activity)
        val web = QuWebView(activity)
        container.addWebView(web)
        show(container, 300, 400)

        assertSame(web, container.getChildAt(0))
        assertEquals(MATCH_PARENT to MATCH_PARENT, web.layoutParams.width to web.layoutParams.height)
        assertTrue(web.settings.javaScriptEnabled)
        container.onDestroy()

        assertEquals(0, container.childCount)
        assertTrue(shadowOf(web).wasDestroyCalled())
    }

    @Test
    fun imageCacheSizeIsReportedAndClearedOffTheMainThread() {
        com.bumptech.glide.Glide.tearDown() // Glide is a singleton: let it take this test's cache dir
        val loader = QuImageLoader.Builder(activity).create()
        // A 2048-byte file is written into the disk cache folder Glide uses under cacheDir, and
        // the loader reports exactly that size.
        java.io.File(activity.cacheDir, "image_manager_disk_cache").apply { mkdirs() }
            .resolve("cached.0").writeBytes(ByteArray(2048))

        assertEquals(2048L, loader.getDiskCacheSize())
        // A loader of the caller's own is the one used.
        val own = object : IImageLoader by FakeImageLoader() {}
        // A loader built with a custom IImageLoader reports the fake's -1 instead of the real
        // cache size.
        assertEquals(-1L, QuImageLoader.Builder(activity).setImageLoader(own).create().getDiskCacheSize())
        // The clear runs on the io scheduler; blockingGet waits for its true result, after which
        // the cache size reads 0.
        assertTrue(loader.clearDiskCacheSize().subscribeOn(Schedulers.io()).blockingGet())
        assertEquals(0L, loader.getDiskCacheSize())
    }
}
