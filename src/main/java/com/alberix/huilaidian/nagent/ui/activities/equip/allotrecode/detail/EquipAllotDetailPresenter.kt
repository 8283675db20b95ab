/*
 * Backs the allot batch detail screen. It sends confirm requests for one batch: receive sends
 * confirmType "1", and reject or revoke sends "2". It also loads the equipment list in that batch.
 * All three methods store their type in transType before calling the lazily created interface,
 * which is built with the view. The confirm callbacks pass that stored type to the view's success
 * handler.
 */
package com.alberix.huilaidian.nagent.ui.activities.equip.allotrecode.detail

import com.alberix.huilaidian.nagent.base.BasePressenter
import com.alberix.huilaidian.nagent.common.TransType
import com.alberix.huilaidian.nagent.trans.impl.EquipInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.EquipInterface
import com.alberix.huilaidian.nagent.trans.reqbean.EquipReqBean
import com.alberix.huilaidian.nagent.ui.bean.AllotInfo

class EquipAllotDetailPresenter constructor(internal var mView: EquipAllotDetailView) : BasePressenter(mView) {
    /**
     * Each request method overwrites this before calling the interface, and the confirm callbacks
     * read the field when they run.
     */
    var transType: Int = 0
    private val equipInterface: EquipInterface by lazy { EquipInterfaceImpl(mView) }

    /**
     * 确认接收请求
     */
    fun dealReceive(info: AllotInfo) {
        transType = TransType.ALLOT_CONFIRM_RECEIVE
        var bean = EquipReqBean()
        bean.allotBatchNo = info.allotBatchNo
        bean.confirmType = "1"
        equipInterface.equipallotConFirm(bean) {
            mView.dearSucc(transType)
        }

    }

    /**
     * 拒绝\撤销
     */
    fun dealReject(info: AllotInfo) {
        transType = TransType.ALLOT_CONFIRM_REJECT
        var bean = EquipReqBean()
        bean.allotBatchNo = info.allotBatchNo
        bean.confirmType = "2"
        equipInterface.equipallotConFirm(bean) {
            mView.dearSucc(transType)
        }

    }

    fun getHistoryDetail(info: AllotInfo) {
        transType = TransType.ALLOT_HISTORY_DETAIL_GET
        var bean = EquipReqBean()
        bean.allotBatchNo = info.allotBatchNo
        bean.page = 1
        // The page size is set to the batch's count so that the whole batch comes back on page 1;
        // for example, an allotNum of 12 gives pageSize 12, and a null allotNum gives 0.
        bean.pageSize = if (info.allotNum == null) 0 else info.allotNum!!.toInt()
        equipInterface.getAllotHistoryDetail(bean) { rsp ->
            if (rsp?.equipInfos != null) {
                // The view is updated only when the response carries a list, so a null response
                // leaves the shown list as it was.
                mView.updateEquipList(rsp.equipInfos ?: ArrayList())
            }
        }
    }
}
