/*
 * Each call writes one info log under a fixed tag with the submission's incomLogNo; the bean is
 * only read, nothing is sent, and nothing is returned.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.util.TLog

/**
 * 进件提交成功后的认证重试入口（银行卡认证、信用卡认证）。
 * 没有可调用的重试接口，只记录进件流水号，流程照常进入费率页。
 */
object FailCheckManager {
    private const val TAG = "FailCheckManager"

    fun failCheckBankRetry(bean: MrchRegReqBean) {
        TLog.i(TAG, "failCheckBankRetry", "incomLogNo=${bean.incomLogNo}")
    }

    fun failCheckCardRetry(bean: MrchRegReqBean) {
        TLog.i(TAG, "failCheckCardRetry", "incomLogNo=${bean.incomLogNo}")
    }
}
