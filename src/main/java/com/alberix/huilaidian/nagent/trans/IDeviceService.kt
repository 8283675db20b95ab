/*
 * Declares the Retrofit endpoints for merchant terminals: the merchant's devices, one device's
 * detail, activating and binding, linking an external device to a payment device, and unbinding.
 * Each call posts its request object as the body under a form-urlencoded header and returns an
 * RxJava Observable of the matching response class. The companion's newService builds the service,
 * resolving every relative path against the device base URL.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.httploader.NetManager
import com.alberix.huilaidian.nagent.trans.test.MockDeviceService

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.mock.MockRetrofit
import retrofit2.mock.NetworkBehavior

/**
 * 终端管理：商户名下设备、设备详情、设备激活绑定、外接设备关联收款设备、解绑
 */
interface IDeviceService {

    @POST("queryPayDeviceWithoutBindOutDevice")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun queryPayDeviceWithoutBindOutDevice(@Body param: PayDeviceWithoutBindOutDevReq): Observable<PayDeviceResp>

    @POST("queryMrchEquips")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun queryMrchEquips(@Body param: QueryMrchEquipsReq): Observable<MrchEquipsResp>

    @POST("queryMrchEquipDetail")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun queryMrchEquipDetail(@Body param: QueryMrchEquipDetailReq): Observable<MrchEquipDetailResp>

    @POST("outDeviceRelateToPayDevice")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun outDeviceRelateToPayDevice(@Body param: OutDeviceRelateToPayDeviceReq): Observable<OutDeviceRelateToPayDeviceResp>

    @POST("deviceActivate")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun deviceActivate(@Body param: DeviceBindReq): Observable<DeviceBindResp>

    @POST("unBindDevice")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun unBindDevice(@Body param: UnBindDeviceReq): Observable<UnBindDeviceResp>

    companion object {

        // Default for newService's debug argument, so callers that omit the argument get the real
        // network service.
        private const val IS_DEBUG = false

        // With debug set, calls go to MockDeviceService through MockRetrofit.
        fun newService(debug: Boolean = IS_DEBUG): IDeviceService {
            // Relative paths such as queryMrchEquips resolve under this base, and its trailing
            // slash makes Retrofit append them instead of replacing the last path segment.
            val retrofit = NetManager.newInstance().buildRetrofit(Constants.BASEURL + "/nagent-api/device/")
            return if (debug) {
                // MockRetrofit's create yields a BehaviorDelegate, not an IDeviceService, so the
                // delegate is passed into MockDeviceService, and that object is what gets
                // returned.
                MockDeviceService(
                    MockRetrofit.Builder(retrofit)
                        .networkBehavior(NetworkBehavior.create())
                        .build().create(IDeviceService::class.java)
                )
            } else {
                retrofit.create(IDeviceService::class.java)
            }
        }
    }
}
