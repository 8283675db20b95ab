/*
 * Declares equipment operations covering allotment, listing, history, registration and order
 * details, each reporting through an onSuccess callback rather than a return value. Seven of them
 * share EquipRsp as their result type.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.reqbean.EquipReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipDetailParams
import com.alberix.huilaidian.nagent.trans.respbean.DevBindingMerResp
import com.alberix.huilaidian.nagent.trans.respbean.EquipRsp
import com.alberix.huilaidian.nagent.ui.bean.EquipCountInfo
import com.alberix.huilaidian.nagent.ui.bean.OrderEquipDetail

/**
 * The null defaults on orgNo and equipUrl bind every implementation, so getEquipInfo { } and
 * queryDevBindingMerchant { } are valid calls.
 */
interface EquipInterface {
    /**
     * 调拨
     */
    fun equipallot(bean: EquipReqBean?, onSuccess: () -> Unit)

    /**
     * 获取设备列表
     */
    fun getEquipInfo(orgNo: String? = null, onSuccess: (EquipRsp) -> Unit)

    /**
     * 获取设备调拨历史
     */
    fun getAllotHistory(bean: EquipReqBean?, onSuccess: (EquipRsp) -> Unit)

    /**
     * 调拨确认
     */
    fun equipallotConFirm(bean: EquipReqBean?, onSuccess: (EquipRsp) -> Unit)

    /**
     * 获取当前设备总览信息
     */
    fun getEquipSum(onSuccess: (EquipCountInfo) -> Unit)

    /**
     * Registers one device by csn; the nullable parameter type leaves null handling to
     * implementations.
     */
    fun equipRegister(csn: String?, onSuccess: (EquipRsp) -> Unit)

    fun getEquipDetail(bean: EquipReqBean?, onSuccess: (EquipRsp) -> Unit)

    fun getAllotHistoryDetail(bean: EquipReqBean?, onSuccess: (EquipRsp) -> Unit)

    /**
     * 查询设备绑定商户
     */
    fun queryDevBindingMerchant(equipUrl:String? = null,onSuccess: (DevBindingMerResp) -> Unit)

    /**
     * 获取订单中设备明细
     */
    fun getOrderEquipDetail(bean: OrderEquipDetailParams?, onSuccess: (OrderEquipDetail) -> Unit)

    /**
     * Takes no request input, like getEquipSum.
     */
    fun getOrderEquipPrice(onSuccess: (EquipRsp) -> Unit)

}
