/*
 * Retrofit endpoints for orders: create an order, read one by numeric id, list purchasable goods
 * and page through consumption records. Each returns an Observable that wraps the server result.
 */
package cn.dralatia.filoink.baselib.http.service

import cn.dralatia.filoink.baselib.dto.FLPageData
import cn.dralatia.filoink.baselib.dto.FLResult
import cn.dralatia.filoink.baselib.dto.order.AppGenerateOrderDTO
import cn.dralatia.filoink.baselib.dto.order.ConsumeItemListDTO
import cn.dralatia.filoink.baselib.dto.order.GenerateOrderDTO
import cn.dralatia.filoink.baselib.dto.order.GenerateOrderResp
import cn.dralatia.filoink.baselib.dto.order.GoodsListItem

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The consumption log pages by a lastId cursor plus a pageSize, not by page number. Neither
 * parameter is nullable, so both are always sent.
 */
interface OrderApi {
    /**
     * 生成订单
     */
    @POST("v2/order")
    fun createOrder(@Body req: GenerateOrderDTO): Observable<FLResult<AppGenerateOrderDTO>>

    /**
     * 获取订单信息
     */
    @GET("v2/order/orderInfo")
    fun getOrderInfo(@Query("id") orderId: Long):Observable<FLResult<GenerateOrderResp>>

    /**
     * 获取商品列表
     */
    @GET("v2/goods/payList")
    fun getComboList(): Observable<FLResult<List<GoodsListItem>>>

    /**
     * 消耗记录详情接口
     */
    @GET("v2/consume/log")
    fun getConsumeList(@Query("lastId") lastID: String,  @Query("pageSize") pageSize: Int): Observable<FLResult<FLPageData<ConsumeItemListDTO>>>
}
