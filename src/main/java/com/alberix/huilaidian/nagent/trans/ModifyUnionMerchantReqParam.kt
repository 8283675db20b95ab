/*
 * Request body for editing a merchant's UnionPay QuickPass activity record: merchant and submitter
 * identity fields plus four photo URLs, all nullable strings.
 */
package com.alberix.huilaidian.nagent.trans

/**
 * 云闪付活动商户资料
 */
class ModifyUnionMerchantReqParam {
    var mrchNo: String? = null//商户号
    var activityType: String? = null//活动类型
    var submitUser: String? = null//提交人姓名
    var submitUserPhone: String? = null//提交人手机号
    var emsUserNo: String? = null//邮政员工号
    var storeFrontPicUrl: String? = null//门头照
    var storeInhousePicUrl: String? = null//营业场所照
    var cashierPicUrl: String? = null//收银台照
    var tradeInfoPicUrl: String? = null//云闪付交易截图
}
