/*
 * Covers the coin top-up page, the WeChat Pay callback path and the consume-record list against a
 * fresh BackendServer. setUp registers a new user through the app's own CodeApi and UserApi
 * clients and stores the returned token, so every page below runs as that user. openTopUp and pay
 * drive the page to a placed order. weChatAnswers delivers a PayResp through the SDK's message
 * channel, and the test then sets the order's status in the backend's store. The page's polling
 * reads that status and shows a result dialog, which the tests inspect. tearDown stops the backend
 * and resets RxJavaPlugins, which rxErrors and scheduler hooks may have changed.
 */
package cn.dralatia.filoink.account_module.invest

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import cn.dralatia.filoink.AppTestSupport.idleUntil
import cn.dralatia.filoink.AppTestSupport.rxErrors
import cn.dralatia.filoink.AppTestSupport.showingDialog
import cn.dralatia.filoink.AppTestSupport.startBackend
import cn.dralatia.filoink.BaseApp
import cn.dralatia.filoink.R
import cn.dralatia.filoink.account_module.record.ConsumeRecordActivity
import cn.dralatia.filoink.account_module.record.ConsumeRecordListItem
import cn.dralatia.filoink.baselib.dto.GetSmsCodeRequest
import cn.dralatia.filoink.baselib.dto.RegisterOrResetRequest
import cn.dralatia.filoink.baselib.dto.VerifySmsCodeRequest
import cn.dralatia.filoink.baselib.http.handle
import cn.dralatia.filoink.baselib.http.service.CodeApi
import cn.dralatia.filoink.baselib.http.service.UserApi
import cn.dralatia.filoink.baselib.spf.SpfDelight
import cn.dralatia.filoink.baselib.spf.action.OnLogin
import cn.dralatia.filoink.baselib.spf.action.OnRole
import cn.dralatia.filoink.net.QuClient
import cn.dralatia.filoink.pay.PayManager
import com.dralatia.chq.wxapi.WXPayEntryActivity
import com.hhda.widget.recyclerview.v1.RefreshLoadMoreView
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer
import stubs.server.ConsumeLog
import stubs.server.Store
import java.text.SimpleDateFormat

/** The coin wallet (jobs D1–D3): top-up page, WeChat Pay's callback, the consume records. */
@RunWith(RobolectricTestRunner::class)
class CoinWalletTest {
    private val app = ApplicationProvider.getApplicationContext<BaseApp>()
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = startBackend()
        // Request a code, read it from the backend, verify it, then register. Each call blocks, so
        // the user exists before any page opens; purpose 0 is stored as "register".
        val codes = QuClient.INSTANCE.provideApi(CodeApi::class.java)
        codes.code(GetSmsCodeRequest(PHONE, 0)).handle().blockingGet()
        val code = backend.lastCode(PHONE, "register")!!
        codes.verifyCode(VerifySmsCodeRequest(code, PHONE, 0)).handle().blockingGet()
        val token = QuClient.INSTANCE.provideApi(UserApi::class.java)
            .register(RegisterOrResetRequest(code, "secret01", PHONE, "1")).handle().blockingFirst()
        SpfDelight.INSTANCE.dispatch(OnRole(""))
        // The register response is used as the token and stored like a login.
        SpfDelight.INSTANCE.dispatch(OnLogin(token.toString()))
    }

    @After
    fun tearDown() {
        backend.stop()
        RxJavaPlugins.reset()
    }

    /** Opens the top-up page, puts the charge notice away (back) and waits for the user card and combos. */
    private fun openTopUp(): CoinInvestActivity {
        val page = Robolectric.buildActivity(CoinInvestActivity::class.java).setup().get()
        // The charge notice is up once its close button exists. Back dismisses it, whereas the
        // close button would finish the page (see chargeNoticeCloseButtonClosesThePage).
        assertTrue(idleUntil { showingDialog()?.findViewById<View>(R.id.closeBtn) != null })
        showingDialog()!!.onBackPressed()
        // The page is ready once the grid holds four combos and the new user's card shows a coin
        // count of "30".
        assertTrue(idleUntil { page.findViewById<ViewGroup>(R.id.comboGrid).childCount == 4 && text(page, R.id.tvCoinNum) == "30" })
        return page
    }

    private fun text(page: CoinInvestActivity, id: Int) = page.findViewById<TextView>(id).text.toString()

    /** Picks a combo and a pay method, then pays; answers the order the server then holds, once the app can take WeChat's answer. */
    private fun pay(page: CoinInvestActivity, combo: Int, method: Int): stubs.server.Order {
        // PayManager's handler is static, so the handler left by an earlier payment must not count
        // as this payment's.
        val earlierHandler = wxPayHandler()
        page.findViewById<ViewGroup>(R.id.comboGrid).getChildAt(combo).performClick()
        page.findViewById<View>(method).performClick()
        // A fixed wait after choosing the combo and method, before paying.
        idleUntil(500) { false }
        page.findViewById<View>(R.id.payBtn).performClick()
        assertTrue(idleUntil { backend.orders.isNotEmpty() })
        // WeChat's answer reaches the page only through the handler that this payment registers.
        if (method == R.id.wxPay) assertTrue(idleUntil { wxPayHandler().let { it != null && it !== earlierHandler } })
        // Each test starts with a new backend, so exactly one order exists here and single() fails
        // otherwise.
        return backend.orders.single()
    }

    /** PayManager's pending WeChat handler (private): an earlier test's may still be there. */
    private fun wxPayHandler(): Any? = PayManager::class.java.getDeclaredField("wxPayHandler").apply { isAccessible = true }.get(null)

    /** WeChat answers the app as it does, through the SDK's own channel to WXPayEntryActivity. */
    private fun weChatAnswers(errCode: Int): WXPayEntryActivity {
        val bundle = Bundle().apply { putString("wx_token_key", "com.tencent.mm.openapi.token") }
        PayResp().apply { this.errCode = errCode }.toBundle(bundle)
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = "${app.packageName}.wxapi.WXPayEntryActivity"
            this.bundle = bundle
            content = "weixin://sendresp"
        })
        val intent = shadowOf(app).nextStartedActivity
        // The intent targets the package's wxapi class name, which the manifest resolves through
        // an alias. The target is taken from targetActivity, or from name when the entry is not an
        // alias.
        val entry = app.packageManager.resolveActivity(intent, 0)!!.activityInfo // the manifest's alias
        assertEquals(WXPayEntryActivity::class.java.name, entry.targetActivity ?: entry.name)
        return Robolectric.buildActivity(WXPayEntryActivity::class.java, intent).setup().get()
    }

    /**
     * The result dialog is recognised by its bottomBtn; null while no such dialog is showing.
     */
    private fun resultDialog() = showingDialog()?.findViewById<View>(R.id.bottomBtn)?.rootView

    @Test
    fun chargeNoticeCloseButtonClosesThePage() {
        val page = Robolectric.buildActivity(CoinInvestActivity::class.java).setup().get()
        assertTrue(idleUntil { showingDialog()?.findViewById<View>(R.id.closeBtn) != null })
        showingDialog()!!.findViewById<View>(R.id.closeBtn).performClick()
        assertTrue(idleUntil { page.isFinishing })
    }

    @Test
    fun alipayTakesTheOrderAndAnswersUnpaid() {
        val page = openTopUp()
        // The default user name is a prefix plus the last four phone digits, so for PHONE it ends
        // in "0002".
        assertEquals(PHONE.let { "用户" + it.takeLast(4) }, text(page, R.id.tvUserName))
        val order = pay(page, 1, R.id.aliPay)
        // Combo index 1 maps to goods id 2 and a price of "45.00"; aliPay is pay method 1, and the
        // order is stored unpaid.
        assertEquals("45.00", text(page, R.id.tvPrice))
        assertEquals(listOf(2L, 1, Store.ORDER_UNPAID), listOf(order.goodsId, order.payMethod, order.status))
        assertTrue(order.payParams["orderInfo"]!!.contains("alipay.trade.app.pay"))
        // PayTask finds no wallet app: nothing is paid, so no polling starts and no result shows.
        idleUntil(3000) { false }
        assertEquals(null, resultDialog())
        assertFalse(page.isFinishing)
    }

    @Test
    fun weChatPaysThroughItsCallbackAndThePageReportsPaid() {
        val page = openTopUp()
        val order = pay(page, 0, R.id.wxPay)
        assertEquals(listOf(1L, PAY_WECHAT), listOf(order.goodsId, order.payMethod))
        // No WeChat installed here: the request goes nowhere and the page waits for WeChat's answer.
        idleUntil(2500) { false }
        assertEquals(null, resultDialog())

        val entry = weChatAnswers(BaseResp.ErrCode.ERR_OK)
        assertTrue(entry.isFinishing)
        // The test marks the order paid itself. The page's polling, which the ERR_OK answer
        // triggers, must then show the success view within the longer timeout.
        synchronized(backend.store) { backend.store.orders[order.id]!!.status = Store.ORDER_PAID }
        assertTrue(idleUntil(8000) { resultDialog()?.findViewById<View>(R.id.successView)?.visibility == View.VISIBLE })
        resultDialog()!!.findViewById<View>(R.id.bottomBtn).performClick()
        assertTrue(idleUntil { page.isFinishing })
    }

    @Test
    fun anOrderThatClosesUnpaidIsReported() {
        // The stand-in's own order timeout, shortened: the app is left as it is.
        synchronized(backend.store) { backend.store.policy.addProperty("orderTimeoutSeconds", 1) }
        val page = openTopUp()
        val order = pay(page, 0, R.id.wxPay)
        weChatAnswers(BaseResp.ErrCode.ERR_OK)
        assertTrue(idleUntil(8000) { resultDialog()?.findViewById<View>(R.id.errorView)?.visibility == View.VISIBLE })
        assertEquals("订单超时未支付，已关闭", resultDialog()!!.findViewById<TextView>(R.id.tvErrInfo).text.toString())
        assertEquals(Store.ORDER_CLOSE, backend.orders.single { it.id == order.id }.status)
        resultDialog()!!.findViewById<View>(R.id.bottomBtn).performClick()
        idleUntil(500) { false }
        assertFalse(page.isFinishing)
    }

    @Test
    fun aFailedPaymentIsReported() {
        val page = openTopUp()
        val order = pay(page, 0, R.id.wxPay)
        weChatAnswers(BaseResp.ErrCode.ERR_OK)
        // A failed status carries a note, and the error view shows that note as its text.
        synchronized(backend.store) { backend.store.orders[order.id]!!.apply { status = Store.ORDER_FAIL; statusNote = "支付失败" } }
        assertTrue(idleUntil(8000) { resultDialog()?.findViewById<View>(R.id.errorView)?.visibility == View.VISIBLE })
        assertEquals("支付失败", resultDialog()!!.findViewById<TextView>(R.id.tvErrInfo).text.toString())
    }

    @Test
    fun aFailedOrderRequestLeavesThePageAsItWas() {
        // The list rxErrors returns must still be empty at the end, so the failed order request
        // leaves nothing there.
        val errors = rxErrors()
        val page = openTopUp()
        // Requests to this path still arrive (the test waits for one) but fail, so no order is
        // stored.
        backend.failing += "v2/order"
        page.findViewById<ViewGroup>(R.id.comboGrid).getChildAt(0).performClick()
        page.findViewById<View>(R.id.aliPay).performClick()
        idleUntil(500) { false }
        page.findViewById<View>(R.id.payBtn).performClick()
        assertTrue(idleUntil { backend.received.any { it.path == "/v2/order" } })
        idleUntil(1000) { false }
        assertEquals(emptyList<Throwable>(), errors)
        assertTrue(backend.orders.isEmpty())
        assertFalse(page.isFinishing)
    }

    @Test
    fun recordsPageByLastIdGroupedByMonth() {
        val owner = backend.user(PHONE)!!.id
        // Parses day strings into millisecond timestamps for the log entries.
        val month = SimpleDateFormat("yyyy-MM-dd")
        synchronized(backend.store) {
            (1..22).forEach { n ->
                val day = if (n <= 2) "2026-05-1$n" else "2026-06-%02d".format(n - 2)
                backend.store.consumeLog += ConsumeLog("C$n", owner, 2, 1, "内容存证", "记录$n", "1", "用户", null, month.parse(day)!!.time)
            }
        }
        val page = openTopUp()
        // The app bar's submit button opens ConsumeRecordActivity, which is built from the intent
        // the page started.
        page.findViewById<View>(R.id.fl_app_bar_submit).performClick()
        val intent = shadowOf(page).nextStartedActivity
        assertEquals(ConsumeRecordActivity::class.java.name, intent.component!!.className)
        val records = Robolectric.buildActivity(ConsumeRecordActivity::class.java, intent).setup().get()
        val list = records.findViewById<RefreshLoadMoreView>(R.id.rvList)
        fun rows() = list.adapter.data.map { it as ConsumeRecordListItem.VO }
        // The first page holds 20 rows, record 22 down to record 3, all in one month, so only row
        // 0 carries a header.
        assertTrue(idleUntil { rows().size == 20 })
        assertEquals("记录22" to "记录3", rows().first().consumeItem.name to rows().last().consumeItem.name)
        assertEquals(listOf(0), rows().indices.filter { rows()[it].needHeader })

        // The next page brings records 2 and 1. They start the earlier month, so row 20 gets a
        // header, and row 19, the last row of the later month, has no divider.
        list.autoLoadMore()
        assertTrue(idleUntil { rows().size == 22 })
        assertEquals(listOf(0, 20), rows().indices.filter { rows()[it].needHeader })
        assertEquals(listOf("记录2", "记录1"), rows().drop(20).map { it.consumeItem.name })
        assertFalse(rows()[19].needDivider)
    }

    @Test
    fun anEmptyRecordListShowsNoRows() {
        val records = Robolectric.buildActivity(ConsumeRecordActivity::class.java).setup().get()
        val list = records.findViewById<RefreshLoadMoreView>(R.id.rvList)
        // The test waits for the first load to end, then allows extra time before checking that no
        // rows were added.
        assertTrue(idleUntil { list.state.isFinishing || !list.isRefreshing })
        idleUntil(1500) { false }
        assertTrue(list.adapter.data.isEmpty())
    }

    companion object {
        /**
         * The phone used by setUp; the test backend is new for every test, so the number is free
         * each time.
         */
        const val PHONE = "13800000002"
        const val PAY_WECHAT = 2
    }
}
