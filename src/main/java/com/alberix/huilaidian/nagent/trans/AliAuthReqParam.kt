/*
 * Request payload pairing an institution store code with merchant detail info.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.trans.auth.AuthSubmitMerchInfo

/**
 * 支付宝商家特殊资质认证上传请求
 */
class AliAuthReqParam {

    var internalShopCode: String? = null//机构门店编号
    var mercDetail: AuthSubmitMerchInfo? = null // 商户资料信息
}
