package com.alberix.huilaidian.nagent.trans.reqbean

import com.alberix.huilaidian.nagent.ui.bean.EquipBean

/**
 * 进件信息（新增）
 */
class IncomingAdditionalReqBean : ReqBean() {

    var incomLogNo: String? = null //请求唯一流水

    var mrchNo: String? = null //商户号

    var channelCode: String? = null //渠道编号

    /**
     * Decides what equipInfos means: with 1 the devices are card-opening machines, with 0 they are
     * not.
     */
    var openBankCardTrade: String? = null//新装机入口 0:否;1:是. 必填

    var cntNo: String? = null //省市区

    /**
     * Values are strings, for example "1" for T+0 and "2" for T+1, not numbers.
     */
    var settAccTimeType: String? = null //结算时间类型 1 T+0 / 2 T+1

    var settAccTimeServiceFee: String? =null //结算时间T+0/T+1代结算收服务费 0:否;1:是

    var feeCredit:String? = null //  信用卡费率

    var feeDebit:String? = null // 借记卡费率

    var feeWxScan:String? = null // 微信扫码

    var feeAliScan:String? = null // 支付宝扫码

    var feeUnionFellingScanNormalDebit:String? = null  // 银联扫码（借记卡无封顶费率）

    var feeFelling:String? = null // 封顶费用

    var reportType: String? = null //上报类型 1:企业, 2:个人, 3:个体工商户 必填

    var feeUnionScanNormal:String? = null // 标准银联扫码业务费率

    var feeUnionScanNormalDebit:String? = null  // 标准银联扫码业务费率（借记卡)

    var feeUnionScanFavour:String? = null 	 // 优惠银联扫码业务费率

    var feeUnionScanFavourDebit:String? = null 	 // 优惠银联扫码业务费率（借记卡）

    /**
     * Left null when the merchant has no discount, so it can be omitted from the request.
     */
    var feeCreditFavour: String? = null // 优惠信用卡费率 没有参与则不传此字段

    var feeDebitFavour: String? = null // 优惠借记卡费率 没有参与则不传此字段

    var useESign:String? = null //商户资料是否使用统一签字卡 签字版:使用电子签名；签字卡:商户以纸质签字卡签名 0:否;1:是

    var equipInfos: List<EquipBean>? = null
    //设备编号列表 openBankCardTrade等于1：开卡机；openBankCardTrade等于0：非开卡机
}
