/*
 * One transfer record; every field, including quantity and time, is a nullable string.
 */
package com.alberix.huilaidian.nagent.ui.bean

/**
 * 调拨记录
 */
class AllotInfo {
    var allotBatchNo: String? = null//调拨批次号
    var allotType: String? = null//调拨类型
    var allotStatus: String? = null//调拨状态
    var allotNum: String? = null//调拨数量
    var allotTime: String? = null//调拨时间
    var partnerName: String? = null//对方姓名
}
