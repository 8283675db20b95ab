/*
 * Declares a Retrofit interface with one form-encoded POST that sends a V2OrderEquipDetailReq and
 * emits a V2OrderEquipDetailResp. It also has a factory that creates the interface from a Retrofit
 * rooted at the v2 equip path.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.httploader.NetManager
import com.alberix.huilaidian.nagent.trans.reqbean.V2OrderEquipDetailReq
import com.alberix.huilaidian.nagent.trans.respbean.V2OrderEquipDetailResp

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface IEquipV2Service {
    @POST("orderEquipDetail")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun orderEquipDetail(@Body params: V2OrderEquipDetailReq): Observable<V2OrderEquipDetailResp>

    companion object {
        fun newService(): IEquipV2Service {
            // The relative path orderEquipDetail resolves against this base, giving BASEURL
            // followed by /nagent-api/v2/equip/orderEquipDetail.
            return NetManager.newInstance().buildRetrofit(Constants.BASEURL + "/nagent-api/v2/equip/")
                .create(IEquipV2Service::class.java)
        }
    }
}
