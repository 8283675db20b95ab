/*
 * Shared equipment payload covering list filters, paging, transfer details, the recipient and the
 * devices moved.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

import com.alberix.huilaidian.nagent.ui.bean.EquipBean

/**
 * 机具管理请求数据
 */
class EquipReqBean : ReqBean() {
    var orgNo: String? = null//机构号
    var equipCsn: String? = null//机具序列号
    /**
     * modelName and allotTypes are lists for multi-select filters, unlike the single-valued
     * allotType.
     */
    var modelName: List<String>? = null//机型筛选
    var detailType: String? = null//查询类型/激活状态
    var page: Int? = null
    var pageSize: Int? = null
    var beginTime: String? = null
    var endTime: String? = null
    var allotType: String? = null//调拨类型
    var allotTypes: List<String>? = null//调拨类型筛选
    var allotWay: String? = null//调拨方式 0：全部 1：我调拨的 2：我接收的
    var allotNum: String? = null//调拨数量
    var allotBatchNo: String? = null//调拨批次号
    /**
     * Kept as a string code even though its values are numeric, as with allotWay.
     */
    var confirmType: String? = null//1：接受 2：拒绝
    var partnerNo: String? = null//接收方编号
    var partnerName: String? = null//接收方姓名
    var partnerPhoneNo: String? = null//接收方手机号
    var equipBeans: MutableList<EquipBean>? = null//选中的机具，提交前转为 equipInfos
    /**
     * Plain serial strings, as opposed to the full EquipBean objects above.
     */
    var equipInfos: MutableList<String>? = null//调拨的机具序列号
}
