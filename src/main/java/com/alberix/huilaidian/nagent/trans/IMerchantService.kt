/*
 * Declares a Retrofit interface with a single form-encoded POST that sends a MrchRegMrchListsReq
 * to mrchLists and emits a MrchRegMrchListsResp.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.httploader.NetManager

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface IMerchantService {
    @POST("mrchLists")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun mrchRegMrchLists(@Body params: MrchRegMrchListsReq): Observable<MrchRegMrchListsResp>

    companion object {
        fun newService(): IMerchantService {
            // IMrchRegService uses this same base path, so both interfaces reach sibling endpoints
            // under /nagent-api/mrchReg/.
            return NetManager.newInstance().buildRetrofit(Constants.BASEURL + "/nagent-api/mrchReg/")
                    .create(IMerchantService::class.java)
        }
    }
}
