/*
 * Declares a Retrofit interface that POSTs an OcrInfoReq form-encoded to ocrInfo under the public
 * base path and emits an OcrInfoRsp.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.httploader.NetManager
import com.alberix.huilaidian.nagent.trans.reqbean.OcrInfoReq
import com.alberix.huilaidian.nagent.trans.respbean.OcrInfoRsp

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface IOcrService {

    @POST("ocrInfo")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun ocrInfo(@Body params: OcrInfoReq): Observable<OcrInfoRsp>

    companion object {
        fun newService(): IOcrService {
            return NetManager
                .newInstance()
                .initOkBuilder {
                    // Both timeouts are 10 s, tighter than the 30 s connect and 60 s read used by
                    // the erp and esign factories. A slow OCR reply therefore errors the
                    // Observable sooner.
                    it.connectTimeout(10, TimeUnit.SECONDS)
                    it.readTimeout(10, TimeUnit.SECONDS) }
                .buildRetrofit(Constants.BASEURL + "/nagent-api/public/")
                    .create(IOcrService::class.java)
        }
    }
}
