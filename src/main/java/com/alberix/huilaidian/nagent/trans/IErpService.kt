/*
 * Defines a Retrofit interface that POSTs an ErpReq form-encoded to the erp sync endpoint and
 * emits an ErpRsp. Its factory sets the OkHttp timeouts before building Retrofit.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.httploader.NetManager
import com.alberix.huilaidian.nagent.trans.reqbean.ErpReq
import com.alberix.huilaidian.nagent.trans.respbean.ErpRsp

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface IErpService {

    @POST("sync")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun erpInfo(@Body params: ErpReq): Observable<ErpRsp>

    companion object {
        fun newService(): IErpService {
            return NetManager
                .newInstance()
                .initOkBuilder {
                    // Connecting may take up to 30 s and each read up to 60 s. Factories that skip
                    // initOkBuilder keep NetManager's own client settings instead.
                    it.connectTimeout(30, TimeUnit.SECONDS)
                    it.readTimeout(60, TimeUnit.SECONDS) }
                .buildRetrofit(Constants.BASEURL + "/nagent-api/erp/")
                    .create(IErpService::class.java)
        }
    }
}
