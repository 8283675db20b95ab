package com.alberix.huilaidian.nagent.trans.respbean

/**
 * Every field is nullable with a null default, so a response that leaves out any field still
 * builds an instance. Callers must handle null status, charge and regParam instead of assuming a
 * value.
 */
data class GetOpenStatusRespParam(
        var appConfigId: String? = null,  //MIO 企业版
        var appConfigName: String? = null, //MIO 企业版
        var icon: String? = null,//图标url
        var appConfigType: String? = null, //MOI:MOBILE_PAYMENT-MIO_ENTERPRISE   MHT:手持宝  ZHB:智慧宝  HZG :汇招工
        var type: String? = null, //判断了正式 sandbox 测试
        var registerStatus: Int? = null,
        var registerMsg: String? = null,
        var remark: String? = null, //备注
        var regParam: MutableList<MhtAppParam>? = null,
        var mrchKeySyncStatus: Number? = null, //0可以点击     1不可
        var charge: String? = null, //是否免费  0免费 1未开通 2已开通 3付费开通
        var isSubsidy :String? = null   //是否有补贴 0没有 1有  3才显示有补贴
)
