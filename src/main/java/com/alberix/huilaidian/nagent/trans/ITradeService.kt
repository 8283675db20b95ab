/*
 * Declares a Retrofit endpoint that posts an order-info request and emits the response through an
 * RxJava Observable; the companion factory builds it on a trade-specific base URL.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.httploader.NetManager

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface ITradeService {
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("orderInfo")
    fun orderInfo(@Body params: TradeOrderInfoReq): Observable<TradeOrderInfoResp>

    companion object {
        fun newService(): ITradeService {
            // The trailing slash lets the relative path orderInfo resolve under trade/.
            val retrofit = NetManager.newInstance().buildRetrofit(Constants.BASEURL + "/nagent-api/trade/")
            return retrofit.create(ITradeService::class.java)
        }
    }
}
