/*
 * Queries allot records and their detail lists for the view passed in as mView. Each method wraps
 * the caller's parameter object as the reqBody of a fresh request envelope, sends it through
 * apiService, chains async() and subscribeBy(mView), and passes the response from that subscriber
 * lambda straight to the caller's onSuccess.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.interfaces.AllotRecordInterface
import com.alberix.huilaidian.nagent.trans.respbean.AllotRecordDetailReq
import com.alberix.huilaidian.nagent.trans.respbean.AllotRecordDetailReqParam
import com.alberix.huilaidian.nagent.trans.respbean.AllotRecordDetailResp
import com.alberix.huilaidian.nagent.trans.respbean.AllotRecordReq
import com.alberix.huilaidian.nagent.trans.respbean.AllotRecordReqParam
import com.alberix.huilaidian.nagent.trans.respbean.AllotRecordResp
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.subscribeBy

/**
 * mView is handed to every subscribeBy call, so all requests from this instance report to the same
 * view.
 */
class AllotRecordInterfaceImpl(var mView: IBaseView) : IBaseImpl(), AllotRecordInterface {
    override fun queryAllotRecord(allotRecordReqParam: AllotRecordReqParam, onSuccess: (AllotRecordResp) -> Unit) {
        // The envelope is built fresh on each call, so the caller's parameter object is only
        // attached as reqBody and never reused across requests.
        apiService.queryAllotRecord(AllotRecordReq().apply {
            reqBody = allotRecordReqParam
        }).async().subscribeBy(mView) {
            onSuccess(it)
        }

    }

    override fun queryRecordDetailList(allotRecordDetailReqParam: AllotRecordDetailReqParam, onSuccess: (AllotRecordDetailResp) -> Unit) {

        // Same flow as queryAllotRecord, with the detail parameter wrapped in an
        // AllotRecordDetailReq.
        apiService.queryRecordDetailList(AllotRecordDetailReq().apply { reqBody = allotRecordDetailReqParam }).async().subscribeBy(mView) {
            onSuccess(it)
        }

    }
}
