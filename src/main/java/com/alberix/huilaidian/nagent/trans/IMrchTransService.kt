/*
 * Declares three form-encoded POST calls for trade detail, trade lists and a list summary. The
 * list and summary calls take the same MrchTransListReq, so one filter object can drive both. The
 * factory builds one Retrofit and either creates the real interface from it or, in debug, wraps a
 * MockRetrofit delegate in MockMrchTansService.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.httploader.NetManager
import com.alberix.huilaidian.nagent.trans.reqbean.MrchTransDetailReq
import com.alberix.huilaidian.nagent.trans.reqbean.MrchTransListReq
import com.alberix.huilaidian.nagent.trans.respbean.MrchTransDetailRsp
import com.alberix.huilaidian.nagent.trans.respbean.MrchTransListResp
import com.alberix.huilaidian.nagent.trans.respbean.MrchTransListSummaryResp
import com.alberix.huilaidian.nagent.trans.test.MockMrchTansService

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.mock.MockRetrofit
import retrofit2.mock.NetworkBehavior

interface IMrchTransService {
    @POST("tradeDetail")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getTradeDetail(@Body params: MrchTransDetailReq): Observable<MrchTransDetailRsp>

    @POST("tradeLists")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getTradeLists(@Body params: MrchTransListReq): Observable<MrchTransListResp>

    @POST("tradeListsSummary")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getTradeListsSummary(@Body params: MrchTransListReq): Observable<MrchTransListSummaryResp>

    companion object {

        // Because this flag is private and false, callers get the live service unless they pass
        // debug = true explicitly.
        private const val IS_DEBUG = false

        fun newService(debug: Boolean = IS_DEBUG): IMrchTransService {
            val retrofit =
                NetManager.newInstance().buildRetrofit(Constants.BASEURL + "/nagent-api/ems/trade/")
            // The Retrofit is built in both branches because MockRetrofit wraps it. The mock
            // branch receives a BehaviorDelegate, which applies the simulated delay and failure
            // settings of NetworkBehavior.create() to whatever the mock returns.
            return if (debug) {
                MockMrchTansService(
                    MockRetrofit.Builder(retrofit)
                        .networkBehavior(NetworkBehavior.create())
                        .build().create(IMrchTransService::class.java)
                )
            } else {
                retrofit.create(IMrchTransService::class.java)
            }
        }
    }
}
