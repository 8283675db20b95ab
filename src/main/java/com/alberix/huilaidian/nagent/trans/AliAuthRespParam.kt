/*
 * Response payload for the Alipay special qualification authentication: status, message, returned
 * store code, picture URLs and channel code, each a nullable string.
 */
package com.alberix.huilaidian.nagent.trans

/**
 * 支付宝商家特殊资质认证上传响应入参
 */
class AliAuthRespParam {
    var authStatus: String? = null  //认证状态

    var authMsg: String? = null //认证信息

    var aliShopCode: String? = null //支付宝商家特殊资质认证返回的门店编号

    var aliAuthPicUrl: String? = null // 授权委托书图片URL

    var aliAuthPicUrl2: String? = null // 门店联系人于支付宝预留的手机号的身份证照片URL

    var aliSrvPicUrl: String? = null // 门店对外服务名称URL

    var internalShopCode: String? = null //机构门店编号

    var channelCode: String? = null //渠道号
}
