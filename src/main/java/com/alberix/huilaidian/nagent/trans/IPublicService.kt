/*
 * Declares five form-encoded POST calls against /nagent-api/public/ for dictionary, bank, area,
 * industry and parameter lookups. Each returns an Observable that sends its request on
 * subscription. newService either creates the live interface or, when debug is true, hands a
 * MockRetrofit BehaviorDelegate to MockPublicService.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.httploader.NetManager
import com.alberix.huilaidian.nagent.trans.reqbean.AreaInfoReq
import com.alberix.huilaidian.nagent.trans.reqbean.BankInfoReq
import com.alberix.huilaidian.nagent.trans.reqbean.DicInfoReq
import com.alberix.huilaidian.nagent.trans.reqbean.ParamReq
import com.alberix.huilaidian.nagent.trans.respbean.AreaResp
import com.alberix.huilaidian.nagent.trans.respbean.BankInfoResp
import com.alberix.huilaidian.nagent.trans.respbean.DicInfoRsp
import com.alberix.huilaidian.nagent.trans.respbean.ParamInfoRsp
import com.alberix.huilaidian.nagent.trans.test.MockPublicService

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.mock.MockRetrofit
import retrofit2.mock.NetworkBehavior

interface IPublicService {

    @POST("dicInfo")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getDicInfo(@Body params: DicInfoReq): Observable<DicInfoRsp>

    @POST("bankInfo")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getBankInfo(@Body params: BankInfoReq): Observable<BankInfoResp>

    @POST("areaInfo")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getAreaInfo(@Body params: AreaInfoReq): Observable<AreaResp>

    /**
     * IndustryReq and IndustryResp are not imported, so they resolve from this package, unlike the
     * other request and response types here.
     */
    @POST("industryInfo")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getIndustryInfo(@Body params: IndustryReq): Observable<IndustryResp>

    @POST("paramInfo")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getParamInfo(@Body params: ParamReq): Observable<ParamInfoRsp>





    companion object {

        // This flag makes newService default to the live service. Since it is private, switching
        // to the mock needs an explicit debug argument.
        private const val IS_DEBUG = false

        fun newService(debug: Boolean = IS_DEBUG): IPublicService {
            // IOcrService shares this base. For example, getDicInfo goes to BASEURL followed by
            // /nagent-api/public/dicInfo.
            val retrofit =
                NetManager.newInstance().buildRetrofit(Constants.BASEURL + "/nagent-api/public/")
            return if (debug) {
                MockPublicService(
                    MockRetrofit.Builder(retrofit)
                        .networkBehavior(NetworkBehavior.create())
                        .build().create(IPublicService::class.java)
                )
            } else {
                retrofit.create(IPublicService::class.java)
            }
        }
    }
}
