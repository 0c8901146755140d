package cn.dralatia.filoink.evis_module

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import cn.dralatia.android.quuikit.tablayout.QuTabLayout
import cn.dralatia.filoink.AppTestSupport.api
import cn.dralatia.filoink.AppTestSupport.evidence
import cn.dralatia.filoink.AppTestSupport.idleUntil
import cn.dralatia.filoink.AppTestSupport.ok
import cn.dralatia.filoink.AppTestSupport.signUpVerified
import cn.dralatia.filoink.AppTestSupport.showingDialog
import cn.dralatia.filoink.AppTestSupport.startBackend
import cn.dralatia.filoink.BaseApp
import cn.dralatia.filoink.R
import cn.dralatia.filoink.baselib.dto.EvidenceRequest
import cn.dralatia.filoink.baselib.http.FileRepository
import cn.dralatia.filoink.baselib.http.service.FileApi
import cn.dralatia.filoink.evis_module.category.CategoryType
import cn.dralatia.filoink.evis_module.detail.EvidenceDetailActivity
import cn.dralatia.filoink.evis_module.evis.EvidenceListFragment
import cn.dralatia.filoink.evis_module.pdf.PdfPreviewActivity
import cn.dralatia.filoink.media_module.largeImage.WebScreenshotPreviewActivity
import cn.dralatia.filoink.media_module.text.ContentPreviewActivity
import cn.dralatia.filoink.media_module.unsupport.NotSupportPreviewActivity
import cn.dralatia.filoink.media_module.videoPlayer.VideoPlayerActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer
import java.io.File

class EvidenceHost : AppCompatActivity()

/** The evidence tab, its category lists, the detail and what it opens, and the confirmation letter. */
@RunWith(RobolectricTestRunner::class)
class EvidenceRecordsTest {

    private val app = ApplicationProvider.getApplicationContext<BaseApp>()
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = startBackend()
        signUpVerified(backend, PHONE)
    }

    @After
    fun tearDown() = backend.stop()

    private fun content(name: String, text: String) = evidence(EvidenceRequest(name, "1", null, text, 1, uuid = "device-1", lat = "", lng = ""))
    private fun upload(name: String, type: Int, text: String = name) =
        FileRepository().upload(File(app.cacheDir, name).apply { writeText(text) }, type).ok()

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun host(): Pair<EvidenceHost, EvidenceListFragment> {
        val host = Robolectric.buildActivity(EvidenceHost::class.java).setup().visible().get()
        val fragment = EvidenceListFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return host to fragment
    }

    private fun page(fragment: EvidenceListFragment, type: CategoryType): View {
        assertTrue(idleUntil { fragment.childFragmentManager.fragments.any { (it.arguments?.getSerializable("category") as? CategoryType)?.type == type.type } })
        return fragment.childFragmentManager.fragments.first { (it.arguments?.getSerializable("category") as CategoryType).type == type.type }.requireView()
    }

    private fun titles(page: View): List<String> {
        val list = page.findViewById<RecyclerView>(R.id.rcv_list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_title).text.toString() }
    }

    private fun count(page: View) = page.findViewById<RecyclerView>(R.id.rcv_list).adapter!!.itemCount

    @Test
    fun evidenceTabListsPagesRefreshesAndOffersTheItemMenu() {
        backend.user(PHONE)!!.coins = 100
        (1..21).forEach { content("内容$it", "第${it}条内容") }
        val (host, fragment) = host()

        val tabs = fragment.requireView().findViewById<QuTabLayout>(R.id.tab_layout)
        assertEquals(listOf("录音取证", "录像取证", "拍照取证", "录屏取证", "网页取证", "文件存证", "内容存证"),
            (0 until tabs.tabCount).map { texts(tabs.getTabAt(it)!!.customView!!).first() })

        // The home page posts the category sticky; the tab opens on it.
        LiveEventBus.get<Any>("category_type").post(CategoryType.Content)
        val pager = fragment.requireView().findViewById<ViewPager2>(R.id.pager2)
        assertTrue(idleUntil { pager.currentItem == 6 && tabs.selectedTabPosition == 6 })

        // A first page of 20, newest first; load more brings the 21st.
        val contents = page(fragment, CategoryType.Content)
        assertTrue(idleUntil { count(contents) == 20 })
        assertEquals("内容21", titles(contents).first())
        contents.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        assertTrue(idleUntil { count(contents) == 21 })

        // A record made elsewhere shows after the refresh event.
        content("新内容", "刚提交的内容")
        LiveEventBus.get<Any>("refresh_evidence_list").post(CategoryType.Content)
        assertTrue(idleUntil { count(contents) == 20 && titles(contents).first() == "新内容" })

        // No audio yet: the empty placeholder.
        val audio = page(fragment, CategoryType.Audio)
        assertTrue(idleUntil { audio.findViewById<View>(R.id.statusLayout).visibility == View.VISIBLE })
        assertTrue(texts(audio.findViewById(R.id.statusLayout)).contains("没有数据啦"))

        // The overflow menu: details, then the confirmation letter.
        val row = contents.findViewById<RecyclerView>(R.id.rcv_list).getChildAt(0)
        row.findViewById<View>(R.id.iv_overflow).performClick()
        assertTrue(idleUntil { showingDialog() != null })
        val menu = showingDialog()!!.window!!.decorView
        assertEquals(listOf("查看详情", "查看确认函"), texts(menu).filter { it.startsWith("查看") })
        click(menu, "查看详情")
        val detail = shadowOf(host).nextStartedActivity
        assertEquals(EvidenceDetailActivity::class.java.name, detail.component!!.className)

        row.findViewById<View>(R.id.iv_overflow).performClick()
        assertTrue(idleUntil { showingDialog() != null })
        click(showingDialog()!!.window!!.decorView, "查看确认函")
        var letter: Intent? = null
        assertTrue(idleUntil { shadowOf(host).nextStartedActivity?.also { letter = it } != null })
        assertEquals(PdfPreviewActivity::class.java.name, letter!!.component!!.className)

        // The letter opens in the asset viewer, with the address the server gave.
        val pdf = Robolectric.buildActivity(PdfPreviewActivity::class.java, letter).setup().get()
        val loaded = shadowOf(pdf.findViewById<WebView>(R.id.pdfView2)).lastLoadedUrl
        assertTrue(loaded.startsWith("file:///android_asset/index.html?" + backend.baseUrl + "confirmation/"))
        assertEquals("%PDF", String(api<FileApi>().stream(loaded.substringAfter('?')).map { it.bytes() }.blockingFirst(), 0, 4))
    }

    @Test
    fun aFailedRefreshKeepsTheRows() {
        content("声明", "本声明于今日作出。")
        val (_, fragment) = host()
        val files = page(fragment, CategoryType.Content)
        assertTrue(idleUntil { count(files) == 1 })
        backend.stop()
        files.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        assertTrue(idleUntil { !files.findViewById<SmartRefreshLayout>(R.id.refreshLayout).isRefreshing })
        assertEquals(listOf("声明"), titles(files))
        backend = startBackend()
    }

    private fun click(root: View, text: String) {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it)) }.firstOrNull() }
        var v: View? = find(root)!!
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** The detail of [id], opened as the list opens it; its header row tapped. */
    private fun openFromDetail(id: String, type: CategoryType): Pair<EvidenceDetailActivity, Intent?> {
        val intent = Intent(app, EvidenceDetailActivity::class.java).putExtra("id", id).putExtra("category_type", type)
        val detail = Robolectric.buildActivity(EvidenceDetailActivity::class.java, intent).setup().visible().get()
        val list = detail.findViewById<RecyclerView>(R.id.rcv_list)
        assertTrue(idleUntil { (list.adapter?.itemCount ?: 0) > 3 })
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        list.getChildAt(0).performClick()
        var next: Intent? = null
        idleUntil(3_000) { shadowOf(detail).nextStartedActivity?.also { next = it } != null }
        return detail to next
    }

    @Test
    fun detailOpensEachKindAfterTheCoinCheck() {
        val text = "今借到人民币壹万元整。"
        val (contentDetail, preview) = openFromDetail(content("借条", text), CategoryType.Content)
        assertTrue(texts(contentDetail.findViewById(R.id.rcv_list)).containsAll(listOf("借条", "存证信息", "确认函", "区块链信息")))
        assertEquals(ContentPreviewActivity::class.java.name, preview!!.component!!.className)
        val shown = Robolectric.buildActivity(ContentPreviewActivity::class.java, preview).setup().get()
        assertEquals(text, shown.findViewById<TextView>(R.id.tv_content).text.toString())
        // Its confirmation-letter row opens the letter.
        click(contentDetail.findViewById(R.id.rcv_list), "确认函")
        var letter: Intent? = null
        assertTrue(idleUntil { shadowOf(contentDetail).nextStartedActivity?.also { letter = it } != null })
        assertEquals(PdfPreviewActivity::class.java.name, letter!!.component!!.className)
        assertTrue(letter!!.extras!!.get("url").toString().startsWith(backend.baseUrl + "confirmation/"))

        // Video and screen recordings play in the video player.
        for ((name, type) in listOf("clip.mp4" to CategoryType.Video, "screen.mp4" to CategoryType.Screen)) {
            val video = upload(name, type.type)
            val (videoDetail, player) = openFromDetail(evidence(EvidenceRequest(type.title, "1", video, type = type.type, uuid = "device-1", lat = "23.13", lng = "113.26")), type)
            assertTrue(texts(videoDetail.findViewById(R.id.rcv_list)).containsAll(listOf(type.title, "取证信息", "23.13,113.26", "device-1", "确认函")))
            assertEquals(VideoPlayerActivity::class.java.name to video.url, player!!.component!!.className to player.getStringExtra("url"))
        }
        val played = Robolectric.buildActivity(VideoPlayerActivity::class.java,
            Intent(app, VideoPlayerActivity::class.java).putExtra("url", backend.baseUrl + "x.mp4")).setup().get()
        played.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(idleUntil { played.isFinishing })

        // A web capture opens its screenshot with the thumbnail, the original and its size.
        val web = upload("page.png", 2, "网页截图")
        val (webDetail, shot) = openFromDetail(evidence(EvidenceRequest("https://example.com/", "1", web, "https://example.com/", 2, uuid = null)), CategoryType.Web)
        assertTrue(texts(webDetail.findViewById(R.id.rcv_list)).containsAll(listOf("取证地址", "https://example.com/")))
        assertEquals(listOf(WebScreenshotPreviewActivity::class.java.name, web.url, web.url, "1KB"),
            listOf(shot!!.component!!.className, shot.getStringExtra("raw_url"), shot.getStringExtra("thumbnai_url"), shot.getStringExtra("size")))

        // A file a phone app can view goes to the system chooser.
        val pdf = upload("contract.pdf", 0)
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(pdf.url), "application/pdf")
        shadowOf(app.packageManager).addResolveInfoForIntent(view, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.example.reader"; name = "com.example.reader.View" }
        })
        val (_, chooser) = openFromDetail(evidence(EvidenceRequest("合同", "1", pdf, type = 0, uuid = "device-1", lat = "", lng = "")), CategoryType.File)
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        assertEquals(pdf.url, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.data.toString())

        // A file no app on the phone opens: "preview not supported", which closes on its button.
        val file = upload("contract.xyz", 0)
        val (_, unsupported) = openFromDetail(evidence(EvidenceRequest("合同", "1", file, type = 0, uuid = "device-1", lat = "", lng = "")), CategoryType.File)
        assertEquals(NotSupportPreviewActivity::class.java.name, unsupported!!.component!!.className)
        val screen = Robolectric.buildActivity(NotSupportPreviewActivity::class.java, unsupported).setup().get()
        screen.findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(idleUntil { screen.isFinishing })
    }

    @Test
    fun aNegativeCoinBalanceBlocksOpeningTheEvidence() {
        val id = content("借条", "今借到人民币壹万元整。")
        backend.user(PHONE)!!.coins = -4
        val (_, next) = openFromDetail(id, CategoryType.Content)
        assertEquals(null, next)
        assertTrue(idleUntil { showingDialog() != null })
        assertTrue(texts(showingDialog()!!.window!!.decorView).any { it.contains("当前存证币数为负，账户已被冻结") })
    }

    companion object {
        const val PHONE = "13800000002"
    }
}
