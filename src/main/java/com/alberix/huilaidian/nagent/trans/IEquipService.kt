/*
 * Declares the Retrofit endpoints for equipment claim orders: claimable equipment, placing and
 * updating orders, the order list and one order's detail, payment and payment status. Each call
 * posts its request bean under a form-urlencoded header and returns an RxJava Observable. Some
 * methods wrap their payload directly in PublicRsp while others use dedicated response classes, so
 * callers read results through different types.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.httploader.NetManager
import com.alberix.huilaidian.nagent.httploader.PublicRsp
import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipListReq
import com.alberix.huilaidian.nagent.trans.respbean.EquipRsp
import com.alberix.huilaidian.nagent.trans.respbean.OrderEquipListRespParam
import com.alberix.huilaidian.nagent.ui.bean.OrderPayResult

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * 设备申领订单：可申领设备、下单、订单列表与详情、确认收货、支付与支付结果查询
 */
interface IEquipService {

    @POST("equipInfo")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun equipInfo(@Body params: EquipInfoReq): Observable<PublicRsp<EquipRsp>>

    @POST("orderEquipInfo")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun orderEquipInfo(@Body params: OrderEquipInfoReq): Observable<OrderEquipInfoResp>

    @POST("orderEquipUpdate")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun orderEquipUpdate(@Body params: OrderEquipUpdateReq): Observable<OrderEquipUpdateResp>

    @POST("orderEquipList")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun orderEquipList(@Body params: OrderEquipListReq): Observable<PublicRsp<OrderEquipListRespParam>>

    @POST("orderEquipDetail")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun orderEquipDetail(@Body params: OrderEquipDetailReq): Observable<OrderEquipDetailResp>

    /**
     * orderPay returns OrderPayResult wrapped in PublicRsp, while orderPayQuery below checks
     * payment status with its own request and response pair.
     */
    @POST("orderPay")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun orderPay(@Body params: OrderPayReq): Observable<PublicRsp<OrderPayResult>>

    @POST("orderPayQuery")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun orderPayQuery(@Body params: OrderPayQueryReq): Observable<OrderPayQueryResp>

    companion object {
        // Asks NetManager for a Retrofit rooted at the equip base URL; the trailing slash lets
        // endpoint names append to it, and there is no mock option here.
        fun newService(): IEquipService =
            NetManager.newInstance().buildRetrofit(Constants.BASEURL + "/nagent-api/equip/")
                .create(IEquipService::class.java)
    }
}
