/*
 * Declares the callback contract for querying and submitting a merchant's WeChat authentication.
 * Results come only through callBack.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.auth.AuthSubmitMerchInfo
import com.alberix.huilaidian.nagent.trans.auth.WxAuthStatusRspParam

/**
 * Every method takes a non-null mrchNo, and none has a failure callback.
 */
interface WxAuthService {

    /**
     * 查询微信认证状态状态
     */
    fun queryWxAuthStatus(mrchNo: String, callBack: (t: WxAuthStatusRspParam) -> Unit)

    /**
     * 提交微信认证信息
     */
    fun submitApply(mrchNo: String, callBack: (t: WxAuthStatusRspParam) -> Unit)

    /**
     * 平台更新商户信息服务
     */
    fun submitApplyWithDetail(mrchNo: String, merchDetail: AuthSubmitMerchInfo?, callBack: (t: WxAuthStatusRspParam) -> Unit)

    /**
     * 获取商户认证申请信息
     */
    fun queryAuthSubmitApply(mrchNo: String, callBack: (t: AuthSubmitMerchInfo) -> Unit)
}
