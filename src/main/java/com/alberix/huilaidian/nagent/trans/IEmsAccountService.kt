/*
 * Retrofit service for the ems account endpoints. tradeSummary posts an EmsTradeSummaryReq body
 * with a form-urlencoded header and emits the parsed EmsTradeSummaryResp through an RxJava
 * Observable.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.httploader.NetManager

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface IEmsAccountService {
    /**
     * 交易汇总
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("tradeSummary")
    fun tradeSummary(@Body params: EmsTradeSummaryReq): Observable<EmsTradeSummaryResp>

    companion object {
        // The base URL ends in a slash, so Retrofit appends the relative tradeSummary path after
        // ems/account.
        fun newService(): IEmsAccountService = NetManager.newInstance()
                .buildRetrofit("${Constants.BASEURL}/nagent-api/ems/account/")
                .create(IEmsAccountService::class.java)
    }
}
