/*
 * The only call writes one info log naming the calling activity's class and the submission's
 * incomLogNo; it starts no request and changes neither argument.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import android.app.Activity
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.util.TLog

/**
 * 进件提交成功后的微信/支付宝反扫签约提醒入口。
 * 没有可调用的签约查询接口，只记录进件流水号，流程照常进入费率页。
 */
object ReverseQrScanManager {
    fun remindWxZfbSign(activity: Activity, bean: MrchRegReqBean) {
        TLog.i("ReverseQrScanManager", "remindWxZfbSign", "${activity.javaClass.simpleName} incomLogNo=${bean.incomLogNo}")
    }
}
