/*
 * Gets one device location from the Tencent location SDK. The first overload hands the raw result
 * to the caller's listener. The second reuses a JSON position cached in AppConfig under
 * "tencentLocation" for up to ten minutes and rewrites that cache whenever a new fix arrives. Both
 * overloads mark privacy consent before getting the manager and deliver callbacks on the main
 * looper.
 */
package com.alberix.huilaidian.nagent.util

import android.content.Context
import android.os.Looper
import com.google.gson.Gson
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.ui.bean.CallBackPosition
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager

object TencentLocationUtils {

    fun getLocation(
        context: Context?,
        mLocationListener: TencentLocationListener?
    ) {
        TencentLocationManager.setUserAgreePrivacy(true)
        val manager = TencentLocationManager.getInstance(context)
        manager.requestSingleFreshLocation(null, mLocationListener, Looper.getMainLooper())
    }

    fun getLocation(
            context: Context,
            onLocationChanged: (CallBackPosition?) -> Unit = {}
    ) {
        val gson = Gson()
        val value = AppConfig.getStringValue("tencentLocation","")
        if(value != null && value.isNotEmpty()){
            // Malformed JSON makes fromJson throw, and nothing here catches it.
            val callBackPosition = gson.fromJson(value, CallBackPosition::class.java)
            // A missing timestamp becomes -1, so the age check fails and a fresh fix is requested.
            // A cache written 5 minutes ago (300000 ms) is returned synchronously on the caller's
            // thread.
            val timestamp:Long = callBackPosition?.timestamp ?: -1
            // 缓存的位置 10 分钟内有效
            if(System.currentTimeMillis()-timestamp <= 600000){
                onLocationChanged.invoke(callBackPosition)
                return
            }
        }

        TencentLocationManager.setUserAgreePrivacy(true)
        val manager = TencentLocationManager.getInstance(context)
        manager.requestSingleFreshLocation(null,object :TencentLocationListener{
            override fun onLocationChanged(location: TencentLocation?, errorNo: Int, reason: String?) {
                var mLocation: CallBackPosition? = null
                // A null location, whatever errorNo says, leaves the cache untouched and delivers
                // null to the callback.
                location?.let {data ->
                    val callBackPosition = CallBackPosition()
                    callBackPosition.latitude = data.latitude.toString()
                    callBackPosition.longitude = data.longitude.toString()
                    // The stored time is when the callback ran, not the SDK's fix time, and the
                    // coordinates are saved as strings.
                    callBackPosition.timestamp = System.currentTimeMillis()
                    AppConfig.setStringValue("tencentLocation",gson.toJson(callBackPosition))
                    mLocation = callBackPosition
                }

                onLocationChanged.invoke(mLocation)
            }

            override fun onStatusUpdate(name: String?, status: Int, desc: String?) {
            }

        }, Looper.getMainLooper())
    }
}
