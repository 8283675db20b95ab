/*
 * Wraps each equipment API call for a screen. Every method puts its input into the reqBody of a
 * request envelope, calls the matching apiService endpoint, chains async() and subscribeBy(mView),
 * and links the subscription to this instance with autoClose(this). Most methods show a progress
 * indicator on mView before sending, then hide it in the success block before calling the caller's
 * callback, usually with the response's respDetail. The only state the methods share is mView and
 * the inherited apiService, and the calls need no fixed order.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.EquipReq
import com.alberix.huilaidian.nagent.trans.OrderEquipDetailReq
import com.alberix.huilaidian.nagent.trans.interfaces.EquipInterface
import com.alberix.huilaidian.nagent.trans.reqbean.EquipReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipDetailParams
import com.alberix.huilaidian.nagent.trans.respbean.DevBindingMerReq
import com.alberix.huilaidian.nagent.trans.respbean.DevBindingMerRequest
import com.alberix.huilaidian.nagent.trans.respbean.DevBindingMerResp
import com.alberix.huilaidian.nagent.trans.respbean.EquipRsp
import com.alberix.huilaidian.nagent.ui.bean.EquipCountInfo
import com.alberix.huilaidian.nagent.ui.bean.OrderEquipDetail
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

class EquipInterfaceImpl(var mView: IBaseView) : IBaseImpl(), EquipInterface {


    /**
     *设备注册
     */
    override fun equipRegister(
            csn: String?,
            onSuccess: (EquipRsp) -> Unit

    ) {
        // Only the CSN is set. Every other field of the bean keeps its default value.
        val bean = EquipReqBean()
        bean.equipCsn = csn
        // The shown code hides the indicator only in the success block, so by the time onSuccess
        // runs, the indicator has already been dismissed.
        mView.showProgress("")
        apiService.equipRegister(EquipReq().apply { reqBody = bean })
                .async()
                .subscribeBy(mView) {
                    mView.hideProgress()
                    onSuccess(it.respDetail)
                }.autoClose(this)

    }

    /**
     *设备划拨
     */
    override fun equipallot(
            bean: EquipReqBean?,
            onSuccess: () -> Unit

    ) {
        mView.showProgress("")
        // The caller's bean, which may be null, is sent unchanged as reqBody.
        apiService.allotEquip(EquipReq().apply { reqBody = bean })
                .async()
                .subscribeBy(mView) {
                    mView.hideProgress()
                    // The callback takes no arguments, so nothing from the allot response reaches
                    // the caller.
                    onSuccess()
                }.autoClose(this)

    }

    /**
     *设备划拨 确认
     */
    override fun equipallotConFirm(
            bean: EquipReqBean?,
            onSuccess: (EquipRsp) -> Unit

    ) {
        mView.showProgress("")
        // This uses the same envelope as the allot call, but targets the confirm endpoint and
        // returns the confirm response's respDetail.
        apiService.allotEquipConfirm(EquipReq().apply { reqBody = bean })
                .async()
                .subscribeBy(mView) {
                    mView.hideProgress()
                    onSuccess(it.respDetail)
                }.autoClose(this)

    }

    /**
     *设备划拨 历史记录
     */
    override fun getAllotHistory(
            bean: EquipReqBean?,
            onSuccess: (EquipRsp) -> Unit

    ) {
        mView.showProgress("")
        // The history query's filters come only from the caller's bean. It is passed through
        // as-is.
        apiService.allotEquipHistory(EquipReq().apply { reqBody = bean })
                .async()
                .subscribeBy(mView) {
                    mView.hideProgress()
                    onSuccess(it.respDetail)
                }.autoClose(this)

    }

    /**
     *设备划拨 历史记录 详情
     */
    override fun getAllotHistoryDetail(
            bean: EquipReqBean?,
            onSuccess: (EquipRsp) -> Unit

    ) {
        mView.showProgress("")
        // This uses the same pass-through pattern as the history list, but against the
        // history-detail endpoint.
        apiService.allotEquipHistoryDetail(EquipReq().apply { reqBody = bean })
                .async()
                .subscribeBy(mView) {
                    mView.hideProgress()
                    onSuccess(it.respDetail)
                }.autoClose(this)

    }

    /**
     *设备详情
     */
    override fun getEquipDetail(
            bean: EquipReqBean?,
            onSuccess: (EquipRsp) -> Unit
    ) {
        mView.showProgress("")
        // The bean is forwarded untouched, so the caller decides which equipment the detail is
        // fetched for.
        apiService.equipDetail(EquipReq().apply { reqBody = bean })
                .async()
                .subscribeBy(mView) {
                    mView.hideProgress()
                    onSuccess(it.respDetail)
                }.autoClose(this)

    }

    /**
     *设备查询
     */
    override fun getEquipInfo(
            mOrgNo: String?,
            onSuccess: (EquipRsp) -> Unit

    ) {
        mView.showProgress("")
        // A fresh bean with only orgNo set scopes the query to the given organization number. That
        // number may be null.
        apiService.equipInfo(EquipReq().apply { reqBody = EquipReqBean().apply { orgNo = mOrgNo } })
                .async()
                .subscribeBy(mView) {
                    mView.hideProgress()
                    onSuccess(it.respDetail)
                }.autoClose(this)

    }

    /**
     * 查询用户设备的统计信息
     */
    override fun getEquipSum(
            onSuccess: (EquipCountInfo) -> Unit

    ) {
        val bean = EquipReqBean()
        mView.showProgress("")
        // An empty bean is sent here, and respDetail is typed as EquipCountInfo rather than
        // EquipRsp.
        apiService.equipSummary(EquipReq().apply { reqBody=bean })
                .async()
                .subscribeBy(mView) {
                    mView.hideProgress()
                    onSuccess(it.respDetail)
                }.autoClose(this)

    }

    /**
     * 设备订单详情查询
     */
    override fun getOrderEquipDetail(
            bean: OrderEquipDetailParams?, onSuccess: (OrderEquipDetail) -> Unit
    ) {
        mView.showProgress("")
        // This call uses the OrderEquipDetailReq envelope with an OrderEquipDetailParams body
        // instead of EquipReq.
        apiService.orderEquipDetail(OrderEquipDetailReq().apply { reqBody = bean })
                .async()
                .subscribeBy(mView) {
                    mView.hideProgress()
                    onSuccess(it.respDetail)
                }.autoClose(this)

    }


    /**
     * 获取订单设备价格
     */
    override fun getOrderEquipPrice(onSuccess: (EquipRsp) -> Unit) {
        mView.showProgress("")
        // The price query carries no caller input, only an empty bean.
        apiService.orderEquipPrice(EquipReq().apply { reqBody = EquipReqBean() })
                .async()
                .subscribeBy(mView) {
                    mView.hideProgress()
                    onSuccess(it.respDetail)
                }.autoClose(this)

    }

    /**
     * 根据手刷设备号查绑定的商户信息
     */
    override fun queryDevBindingMerchant(equipUrl: String?, onSuccess: (DevBindingMerResp) -> Unit) {
        // Unlike the other methods, this one makes no showProgress call before sending. The
        // equipUrl is wrapped in a DevBindingMerRequest.
        apiService.queryDevBindingMer(DevBindingMerReq().apply { reqBody = DevBindingMerRequest(equipUrl)})
                .async()
                .subscribeBy(mView){
                    mView.hideProgress()
                    // The whole DevBindingMerResp is passed on, not a respDetail field.
                    onSuccess(it)
                }.autoClose(this)
    }


}
