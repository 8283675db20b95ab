/*
 * Declares Retrofit endpoints for querying and submitting union merchant details, each posting a
 * request body and emitting the reply as an RxJava Observable. The companion factory uses a debug
 * flag to choose between the real Retrofit implementation and a local mock wrapped around the same
 * Retrofit instance.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.httploader.NetManager
import com.alberix.huilaidian.nagent.trans.test.MockUnionService

import io.reactivex.Observable

import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.mock.BehaviorDelegate
import retrofit2.mock.MockRetrofit
import retrofit2.mock.NetworkBehavior

interface IUnionService {
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("ysf/detail")
    fun ysfDetail(@Body param: UnionQueryDetailReq): Observable<UnionQueryDetailResp>

    /**
     * Same request and response types as ysfDetail; only the path differs.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("v2/ysf/detail")
    fun v2ysfDetail(@Body param: UnionQueryDetailReq): Observable<UnionQueryDetailResp>

    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("ysf/submit")//云闪付修改商户信息
    fun modifyUnionMsg(@Body param: ModifyUnionMerchantReq): Observable<ModifyUnionMerchantRsp>

    companion object {
        // Default for newService, so callers that omit the argument get the network
        // implementation.
        private const val IS_DEBUG: Boolean = false
        fun newService(debug: Boolean = IS_DEBUG): IUnionService {
            val retrofit: Retrofit = NetManager.newInstance().buildRetrofit(
                    Constants.BASEURL + "/nagent-api/")

            // In debug mode, calls go to MockUnionService through a BehaviorDelegate, which
            // applies NetworkBehavior's simulated delay and failures instead of real HTTP.
            return if (debug) {//走本地
                // Create the MockRetrofit object using the builder.
                val mockRetrofit: MockRetrofit = MockRetrofit.Builder(retrofit)
                        .networkBehavior(NetworkBehavior.create())
                        .build()
                // Use BehaviorDelegate to create a mock implementation
                val delegate: BehaviorDelegate<IUnionService> = mockRetrofit.create(IUnionService::class.java)
                // Return the mock implementation
                MockUnionService(delegate)
            } else retrofit.create(IUnionService::class.java)
        }
    }

}
