/*
 * Sends equipment detail and summary requests through apiService and hands each full response
 * object to the caller through subscribeBy(mView). Unlike EquipInterfaceImpl, it shows no progress
 * indicator and does not call autoClose on its subscriptions.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.interfaces.EquipSummaryInterface
import com.alberix.huilaidian.nagent.trans.respbean.EquipDetailReq
import com.alberix.huilaidian.nagent.trans.respbean.EquipDetailReqParam
import com.alberix.huilaidian.nagent.trans.respbean.EquipDetailResp
import com.alberix.huilaidian.nagent.trans.respbean.EquipSummaryReq
import com.alberix.huilaidian.nagent.trans.respbean.EquipSummaryResp
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.subscribeBy

class EquipSummaryInterfaceImpl(var mView: IBaseView) : IBaseImpl(), EquipSummaryInterface {

    /**
     * 设备详情
     */
    override fun equipDetail(equipDetailReqParam: EquipDetailReqParam, onSuccess: (EquipDetailResp) -> Unit) {
        // The caller's parameter object becomes the reqBody unchanged.
        apiService.equipDetail(EquipDetailReq().apply { reqBody = equipDetailReqParam })
                .async()
                .subscribeBy(mView) {
                    // The callback gets the whole EquipDetailResp, not a nested detail field.
                    onSuccess(it)
                }
    }

    /**
     * 设备汇总请求
     */
    override fun equipSummary(onSuccess: (EquipSummaryResp) -> Unit) {
        // The summary request takes no caller input.
        apiService.equipSummary(EquipSummaryReq().apply { reqBody = EquipSummaryReq() })
                .async()
                .subscribeBy(mView) {
                    onSuccess(it)
                }
    }
}
