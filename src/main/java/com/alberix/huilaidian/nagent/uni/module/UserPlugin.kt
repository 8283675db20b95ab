/*
 * A uni-app module that exposes native functions to JavaScript. It can launch another installed
 * app by package name, read the current user's info from a content provider along with a device
 * id, acknowledge a log request, and RSA-sign a string. Each method fills a JSONObject through one
 * of two setCallbackData overloads, and the callback's type decides which one runs. All methods
 * are declared to run on the UI thread.
 */
package com.alberix.huilaidian.nagent.uni.module

import android.net.Uri
import android.os.Build

import com.alibaba.fastjson.JSONObject
import com.elvishew.xlog.XLog
import com.alberix.huilaidian.nagent.app
import com.alberix.huilaidian.nagent.ta.TAInstance
import com.alberix.huilaidian.nagent.util.SignUtil

import io.dcloud.feature.uniapp.annotation.UniJSMethod
import io.dcloud.feature.uniapp.bridge.UniJSCallback
import io.dcloud.feature.uniapp.common.UniModule

class UserPlugin : UniModule() {


    /**
     * This overload serializes the filled object to a JSON string and passes it to onSuccess. The
     * UniJSCallback overload further down passes the object itself.
     */
    private inline fun setCallbackData(
        callback: UniCallback, block: (JSONObject) -> Unit
    ) {
        val callbackData = JSONObject()
        block(callbackData)
        callback.onSuccess(callbackData.toString())
    }

    @UniJSMethod(uiThread = true)
    fun awakeAppAsyncFunc(args: Any, callback: UniJSCallback) {
        XLog.d("args = [${args}], callback = [${callback}]")

        // The cast throws if args is not a String. The launch intent is null when the package has
        // no launchable activity, so nothing starts and success is false.
        val intent = app().packageManager.getLaunchIntentForPackage(args as String)?.apply {
            app().startActivity(this)
        }
        setCallbackData(callback) {
            it["success"] = intent != null
        }
    }

    @UniJSMethod(uiThread = true)
    fun getUserInfoAsyncFunc(args: Any, callback: UniJSCallback) {

        XLog.d("getUserInfoAsyncFunc:args = [${args}], callback = [${callback}]")
        val uri = Uri.parse("content://com.alberix.huilaidian.nagent.UserProvider/users")
        // The provider may return null, for example when no user is available. The safe calls then
        // leave usrNo, tokenId and role all null, and they are still put into the reply.
        val ret = app().contentResolver.call(uri, "getCurrentUserInfo", null, null)
        val usrNo = ret?.getString("userNo")
        val tokenId = ret?.getString("tokenId")
        val role = ret?.getString("role")
        setCallbackData(callback) {
            // Device id falls back to the distinct id, then to the hardware serial
            it["deviceId"] = TAInstance?.getDeviceId() ?: TAInstance?.distinctId ?: Build.SERIAL
            it["usrNo"] = usrNo
            it["tokenId"] = tokenId
            it["role"] = role

        }
    }


    /**
     * This does the same lookup as getUserInfoAsyncFunc but replies through UniCallback, so
     * JavaScript receives a JSON string instead of an object.
     */
    @UniJSMethod(uiThread = true)
    fun getUserInfoAsyncFuncJS(args: Any, callback: UniCallback) {

        XLog.d("getUserInfoAsyncFuncJS:args = [${args}], callback = [${callback}]")
        val uri = Uri.parse("content://com.alberix.huilaidian.nagent.UserProvider/users")
        val ret = app().contentResolver.call(uri, "getCurrentUserInfo", null, null)
        val usrNo = ret?.getString("userNo")
        val tokenId = ret?.getString("tokenId")
        val role = ret?.getString("role")
        setCallbackData(callback) {
            // Device id falls back to the distinct id, then to the hardware serial
            it["deviceId"] = TAInstance?.getDeviceId() ?: TAInstance?.distinctId ?: Build.SERIAL
            it["usrNo"] = usrNo
            it["tokenId"] = tokenId
            it["role"] = role

        }
    }


    @UniJSMethod(uiThread = true)
    fun printLogAsyncFunc(args: String, callback: UniCallback) {
        XLog.d("printLogAsyncFunc:args = [${args}], callback = [${callback}]")

        setCallbackData(callback) {
            // The key includes a trailing space, so callers must read "results " exactly.
            it["results "] = true

        }
    }


    @UniJSMethod(uiThread = true)
    fun signatureAsyncFunc(args: Any, callback: UniJSCallback) {
        XLog.d("signatureAsyncFunc:args = [${args}] callback = [${callback}]")

        // When args is not a String, no reply is built and the callback is never called.
        if (args is String) {
            val signValue = SignUtil.sha1WithRsaSign(args)
            XLog.d("signatureAsyncFunc:signValue[${signValue}]")
            setCallbackData(callback) {
                it["signValue"] = signValue
            }
        }
    }


    /**
     * Signing matches signatureAsyncFunc, but the result goes back through UniCallback as a JSON
     * string.
     */
    @UniJSMethod(uiThread = true)
    fun uniSignatureAsyncFunc(args: String, callback: UniCallback) {
        XLog.d("signatureAsyncFunc:args = [${args}] callback = [${callback}]")

        args?.let {
            val signValue = SignUtil.sha1WithRsaSign(it)
            XLog.d("signatureAsyncFunc:signValue = [${signValue}]")
            setCallbackData(callback) {
                it["signValue"] = signValue
            }
        }

    }


    private inline fun setCallbackData(
        callback: UniJSCallback, block: (JSONObject) -> Unit
    ) {
        val callbackData = JSONObject()
        block(callbackData)
        // Only the key names are logged here.
        XLog.d("callbackData keys = ${callbackData.keys}")
        callback.invoke(callbackData)
    }


    @UniJSMethod(uiThread = true)
    fun shareAsyncFunc(args: Any, callback: UniCallback) {
        XLog.d("args = [${args}], callback = [${callback}]")

    }



}
