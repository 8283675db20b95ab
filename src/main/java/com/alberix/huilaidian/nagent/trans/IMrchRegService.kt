/*
 * Declares two form-encoded POST calls under the mrchReg base path, one to feeInfo and one to
 * settAccTimeServiceFee. Each returns an Observable that sends its request when subscribed.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.httploader.NetManager
import com.alberix.huilaidian.nagent.trans.reqbean.SettAccTimeServiceFeeReq
import com.alberix.huilaidian.nagent.trans.respbean.SettAccTimeServiceFeeRsp

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface IMrchRegService {
    @POST("feeInfo")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun mrchRegFee(@Body params: MrchFeeReq): Observable<MrchFeeResp>

    /**
     * Its request and response types come from the reqbean and respbean packages. MrchFeeReq and
     * MrchFeeResp are not imported, so they resolve from this package.
     */
    @POST("settAccTimeServiceFee")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getSettAccTimeServiceFee(@Body params: SettAccTimeServiceFeeReq): Observable<SettAccTimeServiceFeeRsp>

    companion object {
        fun newService(): IMrchRegService {
            return NetManager.newInstance().buildRetrofit(Constants.BASEURL + "/nagent-api/mrchReg/")
                    .create(IMrchRegService::class.java)
        }
    }
}
