package com.alberix.huilaidian.nagent.trans.respbean

/**
 * @Description:汇招工门店信息
 */
data class HzgRegisterInfo(
        var merchantCode: String? = null,   //汇招工商户号
        var storeCntName: String? = null,  //店面联系人
        var storeCntTel: String? = null,  //门店联系人电话
        var mercName: String? = null,   //公司名称
        var mercBusiName: String? = null,  //经营名称
        var mercShortName: String? = null,  //商户简称
        var storeAddress: String? = null,  //公司地址
        var storeName: String? = null,  //门店名称
        var phoneLogin: String? = null
)
