/*
 * Sends merchant registration requests from a view to the backend. Each method wraps its input in
 * a request bean, passes it to the matching `apiService` call and chains `async()` and a subscribe
 * helper. It hands the caller the response's `respDetail`, or an empty response bean when that is
 * null, so callbacks never get null. Most methods show progress on `mView` first and hide it in
 * `onNext`, and most subscriptions are registered with `autoClose(this)`. `inComing` also reads
 * and then clears the shared `CLUE_ID` value in `AppConfig`, so a stored clue id goes with only
 * one incoming request.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.common.MrchType
import com.alberix.huilaidian.nagent.httploader.PublicRsp
import com.alberix.huilaidian.nagent.trans.ApplyWxAuthAccountReq
import com.alberix.huilaidian.nagent.trans.DeleteDraftReq
import com.alberix.huilaidian.nagent.trans.DeleteDraftReqParam
import com.alberix.huilaidian.nagent.trans.IncomingAdditionalReq
import com.alberix.huilaidian.nagent.trans.MrchInfoReq
import com.alberix.huilaidian.nagent.trans.MrchListReq
import com.alberix.huilaidian.nagent.trans.MrchModifyReq
import com.alberix.huilaidian.nagent.trans.MrchRegReq
import com.alberix.huilaidian.nagent.trans.MrchSubmitReq
import com.alberix.huilaidian.nagent.trans.UnionPayMrchQueryReq
import com.alberix.huilaidian.nagent.trans.WXAuthStatusReq
import com.alberix.huilaidian.nagent.trans.interfaces.MrchRegInterface
import com.alberix.huilaidian.nagent.trans.reqbean.ApplyWxAuthAccountReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.IncomingAdditionalReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.ModifyReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.MrchInfoReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.MrchListBean
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegsubmitReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.UnionPayMrchQueryReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.WXAuthStatusReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AdditionalRsp
import com.alberix.huilaidian.nagent.trans.respbean.ModifyRsp
import com.alberix.huilaidian.nagent.trans.respbean.MrchInfo
import com.alberix.huilaidian.nagent.trans.respbean.MrchRegResp
import com.alberix.huilaidian.nagent.trans.respbean.UnionPayMrchQueryRespBean
import com.alberix.huilaidian.nagent.trans.respbean.WxAuthStatusRespBean
import com.alberix.huilaidian.nagent.ui.bean.MrchFeeBean
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.showViewSubscribeBy
import com.alberix.huilaidian.nagent.util.subscribeBy

/**
 * `mView` is a `var`, so calls made after it is replaced report progress and results to the new
 * view. Calls already in flight keep the view captured when they started.
 */
class MrchRegInterfaceImpl(var mView: IBaseView) : IBaseImpl(), MrchRegInterface {

    /**
     * Unlike the other methods, this uses `showViewSubscribeBy` and passes the caller's error
     * callback the whole `PublicRsp` plus the view. The subscription is not passed to `autoClose`.
     */
    override fun queryESign(cntNo: String, onSuccess: (additionalRsp: AdditionalRsp, mView: IBaseView) -> Unit, onErrorNext: (additionalRsp: PublicRsp<AdditionalRsp>, mView:IBaseView) -> Unit) {
        val requestBean = IncomingAdditionalReqBean()
        requestBean.cntNo = cntNo
        mView.showProgress("查询中")
        apiService.queryESign(IncomingAdditionalReq().apply { reqBody = requestBean }).async()
            .showViewSubscribeBy(mView, onNext = {
                onSuccess(it.respDetail ?: AdditionalRsp(), mView)
            }, onErrorNext = {
                onErrorNext.invoke(it, mView)
            })
    }

    /**
     * No progress is shown here. A null `bean` is sent as a null request body rather than
     * rejected.
     */
    override fun getMrchList(bean: MrchListBean?, onSuccess: (mrchList: MrchRegResp) -> Unit) {
        apiService.mrchLists(MrchListReq().apply { reqBody = bean }).async()
            .subscribeBy(mView, onNext = {
                onSuccess(it.respDetail ?: MrchRegResp())
            }).autoClose(this)
    }

    /**
     * Same handling as `getMrchList`, but it calls the `mrchListsNew` endpoint. Callers choose
     * between the two.
     */
    override fun getMrchListNew(bean: MrchListBean?, onSuccess: (mrchList: MrchRegResp) -> Unit) {
        apiService.mrchListsNew(MrchListReq().apply { reqBody = bean }).async()
            .subscribeBy(mView, onNext = {
                onSuccess(it.respDetail ?: MrchRegResp())
            }).autoClose(this)
    }

    /**
     * The summary type is fixed to "0". This subscription shows no progress and is not registered
     * with `autoClose`.
     */
    override fun getMrchRegSummary(onSuccess: (mrchList: MrchRegResp) -> Unit) {
        val summaryReqBody = MrchInfoReqBean().apply { summaryType = "0" }
        apiService.mrchSummary(MrchInfoReq().apply { reqBody = summaryReqBody }).async()
            .subscribeBy(mView, onNext = {
                onSuccess(it.respDetail ?: MrchRegResp())
            })
    }

    override fun inComing(bean: MrchRegReqBean, onSuccess: (mrchResp: MrchRegResp) -> Unit) {
        // The incoming type swaps company and person; any other type is passed on unchanged
        when (bean.mrchType) {
            // For example, a bean with `mrchType` `TYPE_COMPANY` is sent with `incomType`
            // `TYPE_PERSON`.
            MrchType.TYPE_COMPANY -> {
                bean.incomType = MrchType.TYPE_PERSON
            }
            MrchType.TYPE_PERSON -> {
                bean.incomType = MrchType.TYPE_COMPANY
            }
            else -> {
                // Types other than company and person are copied as-is, so `incomType` equals
                // `mrchType`.
                bean.incomType = bean.mrchType
            }
        }
        // Progress started here is hidden only in `onNext` below.
        mView.showProgress(null)
        val req = MrchRegReq().apply { reqBody = bean }
        // With e-signing the protocol and info pictures are not sent
        if (bean.useESign == "1") {
            // `reqBody` is the caller's own bean, so clearing these ids also clears them on the
            // object the caller still holds.
            val reqBody = req.reqBody
            reqBody?.mrchProtocolTwoPicId = null
            reqBody?.mrchProtocolPicId = null
            reqBody?.mrchInfoPicId = null
        }
        // The clue id must be read before it is cleared on the next line. Reversing the two steps
        // would always send the cleared value.
        req.reqBody?.clueId = AppConfig.getStringValue("CLUE_ID")
        // Clearing the stored clue id right after reading it means a later `inComing` call will
        // not resend the same clue.
        AppConfig.setStringValue("CLUE_ID", null)
        apiService.incoming(req).async()
            .subscribeBy(mView, onNext = {
                mView.hideProgress()
                onSuccess(it.respDetail ?: MrchRegResp())
            }).autoClose(this)
    }

    override fun submitMrch(bean: MrchRegsubmitReqBean?, onSuccess: () -> Unit) {
        mView.showProgress(null)
        apiService.submitMrch(MrchSubmitReq().apply { reqBody = bean }).async()
            .subscribeBy(mView, onNext = {
                mView.hideProgress()
                onSuccess.invoke()
            }).autoClose(this)
    }

    /**
     * Only the fields given here are set on a fresh `MrchInfoReqBean`. Any other field keeps the
     * bean's default.
     */
    override fun getMrchFee(
        mOrgNo: String?,
        isScene: Boolean?,
        channelCode: String?,
        mrchNo: String?,
        incomLogNo: String?,
        onSuccess: (mrchFee: MrchFeeBean) -> Unit
    ) {
        mView.showProgress("")
        apiService.mrchFee(MrchInfoReq().apply { reqBody = MrchInfoReqBean().apply {
            orgNo = mOrgNo
            // `merType` is set to "1" only when `isScene` is exactly true. Both false and null
            // leave it unset.
            if (true == isScene) {
                merType = "1"
            }
            this.channelCode = channelCode
            this.mrchNo = mrchNo
            this.incomLogNo = incomLogNo
        } }).async()
            .subscribeBy(mView, onNext = {
                mView.hideProgress()
                onSuccess.invoke(it.respDetail ?: MrchFeeBean())
            }).autoClose(this)
    }

    /**
     * Both branches build the same request from `mrchInfoReqBean` and handle the response the same
     * way. Only the endpoint differs.
     */
    override fun getMrchInfo(
        mrchNo: String?,
        incomLogNo: String?,
        mLocation: Int,
        reportType:String?,
        onSuccess: (respDetail: MrchInfo) -> Unit
    ) {
        val mrchInfoReqBean = MrchInfoReqBean().apply {
            this.mrchNo = mrchNo
            this.incomLogNo = incomLogNo
            this.mrchLocation = mLocation
            this.reportType = reportType
        }
        mView.showProgress("")
        // The boolean `KEY_USE_COS` setting, which defaults to true when unset, selects the
        // `v2getMrchInfo` endpoint. Only an explicit false falls back to `getMrchInfo`.
        if (AppConfig.getBooleanValue("KEY_USE_COS", true)) {
            apiService.v2getMrchInfo(MrchInfoReq().apply { reqBody = mrchInfoReqBean }).async()
                .subscribeBy(mView, onNext = {
                    mView.hideProgress()
                    onSuccess.invoke(it.respDetail ?: MrchInfo())
                }).autoClose(this)
        } else {
            apiService.getMrchInfo(MrchInfoReq().apply { reqBody = mrchInfoReqBean }).async()
                .subscribeBy(mView, onNext = {
                    mView.hideProgress()
                    onSuccess.invoke(it.respDetail ?: MrchInfo())
                }).autoClose(this)
        }
    }

    /**
     * The caller's bean, which may be null, is sent unchanged as the body of an
     * `IncomingAdditionalReq`.
     */
    override fun incomingAdditional(
        reqBean: IncomingAdditionalReqBean?,
        onSuccess: (rsp: AdditionalRsp) -> Unit
    ) {
        mView.showProgress("")
        apiService.incomingAdditional(IncomingAdditionalReq().apply { reqBody = reqBean}).async()
            .subscribeBy(mView, onNext = {
                mView.hideProgress()
                onSuccess.invoke(it.respDetail ?: AdditionalRsp())
            }).autoClose(this)
    }

    override fun updateWeChatAuthorizationStatus(
        mrchNo: String,
        onSuccess: (wxAuthStatusRespBean: WxAuthStatusRespBean) -> Unit
    ) {
        // The merchant number is the only input, passed straight into the request bean's
        // constructor.
        val wxAuthStatusReqBean = WXAuthStatusReqBean(mrchNo)
        mView.showProgress("")
        apiService.wxAuthStatus(WXAuthStatusReq().apply { reqBody = wxAuthStatusReqBean }).async()
            .subscribeBy(mView, onNext = {
                mView.hideProgress()
                onSuccess.invoke(it.respDetail ?: WxAuthStatusRespBean())
            }).autoClose(this)
    }

    override fun deleteDraft(
        logNo: String,
        onSuccess: () -> Unit
    ) {
        // The request takes a list of log numbers, so the single `logNo` is wrapped in a one-item
        // list. Deleting several drafts would mean passing more entries here.
        val deleteDraftReqParam = DeleteDraftReqParam().apply { logNos = arrayListOf(logNo) }
        // A deleting message is shown until `onNext` hides it.
        mView.showProgress("正在删除......")
        apiService.deleteDraft(DeleteDraftReq().apply { reqBody = deleteDraftReqParam }).async()
            .subscribeBy(mView, onNext = {
                mView.hideProgress()
                onSuccess.invoke()
            }).autoClose(this)
    }

    override fun draft(
        bean: MrchRegReqBean?,
        onSuccess: (rsp: AdditionalRsp) -> Unit
    ) {
        mView.showProgress("")
        // `deleteUrlValues` runs on the caller's bean before sending, so any changes it makes stay
        // on that object. With a null bean the call is skipped and a null body is sent.
        bean?.deleteUrlValues()
        apiService.draft(MrchRegReq().apply { reqBody = bean }).async()
            .subscribeBy(mView, onNext = {
                mView.hideProgress()
                onSuccess.invoke(it.respDetail ?: AdditionalRsp())
            }).autoClose(this)
    }

    override fun applyWxAuthAccount(
        mrchNo: String,
        onSuccess: (respBean: WxAuthStatusRespBean) -> Unit
    ) {
        // Applying reuses `WxAuthStatusRespBean` as its response type, the same one
        // `updateWeChatAuthorizationStatus` returns.
        val applyWxAuthAccountReqBean = ApplyWxAuthAccountReqBean(mrchNo)
        mView.showProgress("")
        apiService.wxAuthApplyment(ApplyWxAuthAccountReq().apply { reqBody = applyWxAuthAccountReqBean }).async()
            .subscribeBy(mView, onNext = {
                mView.hideProgress()
                onSuccess(it.respDetail ?: WxAuthStatusRespBean())
            }).autoClose(this)
    }

    override fun modifyMrch(
        bean: MrchRegReqBean?,
        onSuccess: (rsp: AdditionalRsp) -> Unit
    ) {
        mView.showProgress("")
        // As in `draft`, `deleteUrlValues` changes the caller's bean before the request is built
        // from it.
        bean?.deleteUrlValues()
        apiService.modifyMrch(MrchRegReq().apply { reqBody = bean }).async()
            .subscribeBy(mView, onNext = {
                mView.hideProgress()
                onSuccess.invoke(it.respDetail ?: AdditionalRsp())
            }).autoClose(this)
    }

    override fun v3modifyMrch(
        bean: MrchRegReqBean?,
        onSuccess: (rsp: AdditionalRsp) -> Unit
    ) {
        mView.showProgress("")
        // Same preparation and callbacks as `modifyMrch`, but it goes to the `v3modifyMrch`
        // endpoint.
        bean?.deleteUrlValues()
        apiService.v3modifyMrch(MrchRegReq().apply { reqBody = bean }).async()
            .subscribeBy(mView, onNext = {
                mView.hideProgress()
                onSuccess.invoke(it.respDetail ?: AdditionalRsp())
            }).autoClose(this)
    }

    /**
     * The query bean is required (non-null) and is sent unchanged.
     */
    override fun queryUnionPayMrch(
        unionPayMrchQueryReqBean: UnionPayMrchQueryReqBean,
        onSuccess: (unionPayMrchQueryRespBean: UnionPayMrchQueryRespBean) -> Unit
    ) {
        mView.showProgress("")
        apiService.unionPayMrchQuery(UnionPayMrchQueryReq().apply { reqBody = unionPayMrchQueryReqBean }).async()
            .subscribeBy(mView,onNext = {
                mView.hideProgress()
                onSuccess.invoke(it.respDetail ?: UnionPayMrchQueryRespBean())
            }).autoClose(this)
    }

    override fun modifyApplication(
        mrchNo: String?,
        onSuccess: (respBean: ModifyRsp) -> Unit
    ) {
        // Only `mrchNo` is filled in. A null merchant number is still sent. The result comes back
        // as a `ModifyRsp`, not the `AdditionalRsp` used by the other modify calls.
        val modifyReqBean = ModifyReqBean().apply { this.mrchNo = mrchNo }
        mView.showProgress("")
        apiService.modifyApplication(MrchModifyReq().apply { reqBody = modifyReqBean }).async()
            .subscribeBy(mView, onNext = {
                mView.hideProgress()
                onSuccess.invoke(it.respDetail ?: ModifyRsp())
            }).autoClose(this)
    }
}
