/*
 * Sends an OCR recognition request and records each attempt as an "ocrOfMerPic" analytics event.
 * The event holds the elapsed seconds and an outcome. ocrInfoQuery times the call from submission
 * to reply and hides the view's progress indicator on every exit. On success it hands the parsed
 * detail to the caller. Subclasses inherit the query and share the view passed in.
 */
package com.alberix.huilaidian.nagent.ui.activities.presenter

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.ta.getTAInstance
import com.alberix.huilaidian.nagent.trans.IOcrService
import com.alberix.huilaidian.nagent.trans.reqbean.OcrInfoReq
import com.alberix.huilaidian.nagent.trans.reqbean.OcrInfoReqParams
import com.alberix.huilaidian.nagent.trans.respbean.OcrInfoRspParam
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose

import org.json.JSONObject

/**
 * OCR交易
 */
open class BaseOcrPresenter(var baseView: IBaseView) {
    private val ocrService: IOcrService = IOcrService.newService()

    /**
     * Null arguments are not written as values, because org.json's put with a null value removes
     * the key.
     */
    private fun trackOcrEvent(merPicType: String?, duration: Double?, actionResult: String?, failReason: String? = null) {
        val obj = JSONObject()
        obj.put("mer_pic_type", merPicType)
        //OCR识别耗时
        obj.put("duration", duration)
        //事件结果
        obj.put("action_result", actionResult)
        //失败原因
        obj.put("fail_reason", failReason)
        // If no analytics instance is available, the event is silently dropped.
        getTAInstance()?.track("ocrOfMerPic", obj)
    }

    //图片识别查询
    fun ocrInfoQuery(init:OcrInfoReqParams.()->Unit,merPicType:String?,updateOcrInfo: (OcrInfoRspParam) -> Unit) {
        // This start time is measured on both the success and error paths.
        val time = System.currentTimeMillis()
        //信息查询
        ocrService.ocrInfo(OcrInfoReq().apply {
            reqBody = OcrInfoReqParams().apply(init)
        }).async().doOnDispose { baseView.hideProgress() }.subscribe({
            baseView.hideProgress()
            //OCR识别耗时
            val duration = (System.currentTimeMillis() - time) / 1000.0
            // The signature error check comes first, so such a reply calls onError1101 and never
            // reaches updateOcrInfo.
            if (it.isSignError) {
                baseView.onError1101()
                //ta日志
                trackOcrEvent(merPicType, duration, "失败", it.respMsg)
            } else if (it.isSuccess) {
                // A missing detail becomes an empty OcrInfoRspParam, so the callback never
                // receives null.
                updateOcrInfo(it.respDetail ?: OcrInfoRspParam())
                //ta日志
                trackOcrEvent(merPicType, duration, "成功", "")
            } else {
                //ta日志
                trackOcrEvent(merPicType, duration, "失败", it.respMsg)
            }
        }, {
            // On a transport error the action_result key is omitted, and the event carries "失败" as
            // its fail_reason.
            it.printStackTrace()
            //OCR识别耗时
            val duration = (System.currentTimeMillis() - time) / 1000.0
            //ta日志
            trackOcrEvent(merPicType, duration, null, "失败")
            baseView.hideProgress()
        }).autoClose(this)
    }

}
