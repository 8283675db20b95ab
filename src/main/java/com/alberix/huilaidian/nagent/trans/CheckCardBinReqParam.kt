package com.alberix.huilaidian.nagent.trans

/**
 * 卡宾校验请求参数
 */
class CheckCardBinReqParam(
    var cardNo: String? = null,//银行卡号
    var orgNo: String? = null//进件机构号
)
