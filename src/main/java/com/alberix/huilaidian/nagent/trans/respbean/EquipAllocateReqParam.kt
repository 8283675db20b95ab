/*
 * Request body naming the receiving agent, a list of device strings, the allocation type and the
 * category scene; categoryScene is a String here, unlike Equip's Int.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class EquipAllocateReqParam(
    var receiveAgentCode: String? = null,   //接收人id
    var receiveAgentName: String? = null,   //接收人名称
    var equipList: List<String>? = null,    //设备
    var allotType: String? = null,          // 分配类型
    var categoryScene: String? = null       //	设备类别,场景
)
