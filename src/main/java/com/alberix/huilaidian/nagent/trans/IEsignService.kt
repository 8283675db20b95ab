/*
 * Declares a Retrofit interface that POSTs an EsignReq form-encoded to authCode and emits an
 * ESiginResp. A factory rooted at /nagent-api/esign/ builds it.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.httploader.NetManager
import com.alberix.huilaidian.nagent.trans.reqbean.EsignReq
import com.alberix.huilaidian.nagent.trans.respbean.ESiginResp

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface IEsignService {

    @POST("authCode")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun authCode(@Body params: EsignReq): Observable<ESiginResp>

    companion object {
        fun newService(): IEsignService {
            return NetManager
                .newInstance()
                .initOkBuilder {
                    // The OkHttp builder is tuned ahead of buildRetrofit: 30 s to connect and 60 s
                    // per read. A stalled authCode reply therefore errors the Observable only
                    // after a minute with no data.
                    it.connectTimeout(30, TimeUnit.SECONDS)
                    it.readTimeout(60, TimeUnit.SECONDS)
                }
                .buildRetrofit(Constants.BASEURL + "/nagent-api/esign/")
                .create(IEsignService::class.java)
        }
    }
}
