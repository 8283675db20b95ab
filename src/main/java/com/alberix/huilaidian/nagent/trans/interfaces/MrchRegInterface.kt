/*
 * Declares merchant onboarding operations: listing, reading and editing merchant records, drafts,
 * submission, fee lookup, progress tracking, e-sign and WeChat authorization. Results reach
 * onSuccess callbacks. Only queryESign also takes an error callback, and both of its callbacks
 * receive an IBaseView alongside the data. Several methods have no-argument success callbacks, so
 * callers get no response data from them.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.httploader.PublicRsp
import com.alberix.huilaidian.nagent.trans.reqbean.IncomingAdditionalReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.MrchListBean
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegsubmitReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.UnionPayMrchQueryReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AdditionalRsp
import com.alberix.huilaidian.nagent.trans.respbean.ModifyRsp
import com.alberix.huilaidian.nagent.trans.respbean.MrchInfo
import com.alberix.huilaidian.nagent.trans.respbean.MrchRegResp
import com.alberix.huilaidian.nagent.trans.respbean.UnionPayMrchQueryRespBean
import com.alberix.huilaidian.nagent.trans.respbean.WxAuthStatusRespBean
import com.alberix.huilaidian.nagent.ui.bean.MrchFeeBean

/**
 * getMrchInfo places its defaults before the trailing lambda, so getMrchInfo(no) { } works.
 * getMrchFee puts the defaulted channelCode before the required mrchNo and incomLogNo, so skipping
 * it means naming those later arguments, as in getMrchFee(org, true, mrchNo = m, incomLogNo = l) {
 * }.
 */
interface MrchRegInterface {
    /**
     * 获取商户列表
     */
    fun getMrchListNew(bean: MrchListBean?, onSuccess: (MrchRegResp) -> Unit)

    /**
     * 获取商户信息
     */
    fun getMrchInfo(mrchNo: String?, incomLogNo: String? = null, mLocation:Int = 0,reportType : String? = null, onSuccess: (MrchInfo) -> Unit)

    /**
     * 获取商户列表指定字段
     */
    fun getMrchList(bean: MrchListBean?, onSuccess: (MrchRegResp) -> Unit)

    /**
     * 修改商户
     */
    fun modifyMrch(bean: MrchRegReqBean?, onSuccess: (AdditionalRsp) -> Unit)

    /**
     * 删除草稿
     */
    fun deleteDraft(logNo: String, onSuccess: () -> Unit)

    /**
     * v3 修改商户
     */
    fun v3modifyMrch(bean: MrchRegReqBean?, onSuccess: (AdditionalRsp) -> Unit)

    /**
     * 草稿商户
     */
    fun draft(bean: MrchRegReqBean?, onSuccess: (AdditionalRsp) -> Unit)

    /**
     * 重新入网
     */
    fun modifyApplication(mrchNo: String?, onSuccess: (ModifyRsp) -> Unit)

    /**
     * 商户提交
     */
    fun submitMrch(bean: MrchRegsubmitReqBean?, onSuccess: () -> Unit)

    /**
     * 商户入网
     */
    fun inComing(bean: MrchRegReqBean, onSuccess: (MrchRegResp) -> Unit)

    /**
     * 获取商户费率
     */
    fun getMrchFee(mOrgNo: String?, isScene: Boolean?, channelCode: String? = null, mrchNo : String?, incomLogNo : String?, onSuccess: (MrchFeeBean) -> Unit)

    /**
     * 记录入网进度
     */
    fun incomingAdditional(
        reqBean: IncomingAdditionalReqBean?,
        onSuccess: (AdditionalRsp) -> Unit
    )

    /**
     * 入网进度查询
     */
    fun getMrchRegSummary(onSuccess: (MrchRegResp) -> Unit)

    /**
     * onErrorNext receives the whole PublicRsp wrapper rather than only the body, so the error
     * handler can read the wrapper's fields. The view is passed back to both callbacks.
     */
    fun queryESign(
        cntNo: String,
        onSuccess: (AdditionalRsp, IBaseView) -> Unit,
        onErrorNext: (PublicRsp<AdditionalRsp>, IBaseView) -> Unit
    )

    fun queryUnionPayMrch(
        unionPayMrchQueryReqBean: UnionPayMrchQueryReqBean,
        onSuccess: (UnionPayMrchQueryRespBean) -> Unit
    )

    /**
     * 申请微信授权账号
     */
    fun applyWxAuthAccount(mrchNo: String,onSuccess: (WxAuthStatusRespBean) -> Unit)
    /**
     * Like applyWxAuthAccount, this takes a non-null mrchNo and reports a WxAuthStatusRespBean.
     */
    fun updateWeChatAuthorizationStatus(mrchNo: String, onSuccess: (WxAuthStatusRespBean) -> Unit)
}
