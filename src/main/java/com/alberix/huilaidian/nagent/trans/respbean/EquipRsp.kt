/*
 * Equipment reply holding the device list, its total, transfer records and the pending count.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.ui.bean.AllotInfo
import com.alberix.huilaidian.nagent.ui.bean.EquipBean

/**
 * 机具管理应答数据
 */
class EquipRsp {
    var equipInfos: MutableList<EquipBean>? = null//机具列表
    var totalSize: Int? = null//总记录数
    var allotInfos: MutableList<AllotInfo>? = null//调拨记录
    /**
     * The pending count arrives as a String, unlike the Int totalSize.
     */
    var allotStatusTreats: String? = null//待处理调拨数
}
