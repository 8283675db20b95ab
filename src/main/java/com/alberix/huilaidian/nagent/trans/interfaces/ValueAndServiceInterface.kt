/*
 * Declares the callback-based contract for value-added service tabs, service open status, code
 * URLs, scan-order store registration and app registration. No method returns a value: each hands
 * its result to a trailing success lambda. Only getCodeUrl, getRegisterStatus and hzgAppReg also
 * take a fail lambda with a message, so the other calls give the caller no failure signal through
 * this contract.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.ScanOrderRegisterRespParam
import com.alberix.huilaidian.nagent.trans.ScanOrderStoreInfo
import com.alberix.huilaidian.nagent.trans.respbean.AppConfigListReqParam
import com.alberix.huilaidian.nagent.trans.respbean.AppConfigListRespParam
import com.alberix.huilaidian.nagent.trans.respbean.AppRegisterReqParam
import com.alberix.huilaidian.nagent.trans.respbean.GetCodeUrlRespParam
import com.alberix.huilaidian.nagent.trans.respbean.GetMhtAppReqParam
import com.alberix.huilaidian.nagent.trans.respbean.GetOpenStatusReqParam
import com.alberix.huilaidian.nagent.trans.respbean.GetOpenStatusRespParam

interface ValueAndServiceInterface {
    /**
     * 获取所有支持开关类服务tab
     */
    fun getAppConfigPage(reqBean: AppConfigListReqParam, success: (t: AppConfigListRespParam) -> Unit)

    fun getOpenStatus(reqBean: GetOpenStatusReqParam, success: (t: GetOpenStatusRespParam) -> Unit)

    /**
     * Takes the same request type as getOpenStatus, so one filled request bean can serve both
     * calls.
     */
    fun getCodeUrl(reqBean: GetOpenStatusReqParam, fail: (msg: String) -> Unit, success: (t: GetCodeUrlRespParam) -> Unit)

    /**
     * Uses the same request and response types as getAppConfigPage.
     */
    fun getConfigOther(reqBean: AppConfigListReqParam, success: (t: AppConfigListRespParam) -> Unit)

    fun getRegister(storeInfo: ScanOrderStoreInfo?, success: (t: ScanOrderRegisterRespParam) -> Unit)

    /**
     * Its success result is a ScanOrderStoreInfo, the type getRegister takes as input.
     */
    fun getRegisterStatus(shopCode: String?, fail: (msg: String) -> Unit, success: (t: ScanOrderStoreInfo) -> Unit)

    /**
     * Success receives Any, so callers must cast the result themselves.
     */
    fun getMhtApp(reqBean: GetMhtAppReqParam, success: (t: Any) -> Unit)

    fun hzgAppReg(reqBean: AppRegisterReqParam, fail: (msg: String) -> Unit, success: (t: String) -> Unit)
}
