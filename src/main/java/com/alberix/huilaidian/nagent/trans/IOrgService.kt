/*
 * Declares three form-encoded POST calls under /nagent-api/ems/. Organization lists and user info
 * carry an organization/ path prefix, while the customer-manager lookup sits at the root of that
 * base. The factory picks a mock or a real implementation from a debug flag.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.httploader.NetManager
import com.alberix.huilaidian.nagent.trans.reqbean.OrgReq
import com.alberix.huilaidian.nagent.trans.reqbean.UserReq
import com.alberix.huilaidian.nagent.trans.respbean.OrgRsp
import com.alberix.huilaidian.nagent.trans.respbean.UserRsp
import com.alberix.huilaidian.nagent.trans.test.MockOrgService

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.mock.MockRetrofit
import retrofit2.mock.NetworkBehavior

interface IOrgService {

    @POST("organization/orgLists")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getOrgLists(@Body params: OrgReq): Observable<OrgRsp>

    @POST("organization/userInfo")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getUserInfo(@Body params: UserReq): Observable<UserRsp>

    /**
     * With no prefix, this path resolves to /nagent-api/ems/customerManager, beside the
     * organization/ paths rather than inside them.
     */
    @POST("customerManager")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getCustomerManager(@Body params: CustomerManagerReq): Observable<CustomerManagerResp>

    companion object {

        private const val IS_DEBUG = false

        fun newService(debug: Boolean = IS_DEBUG): IOrgService {
            val retrofit = NetManager.newInstance().buildRetrofit(Constants.BASEURL + "/nagent-api/ems/")
            // When debug is true, the real Retrofit is still built and then wrapped by
            // MockRetrofit. MockOrgService receives a BehaviorDelegate for IOrgService rather than
            // a live client.
            return if (debug) {
                MockOrgService(
                    MockRetrofit.Builder(retrofit)
                        .networkBehavior(NetworkBehavior.create())
                        .build().create(IOrgService::class.java)
                )
            } else {
                retrofit.create(IOrgService::class.java)

            }
        }
    }
}
