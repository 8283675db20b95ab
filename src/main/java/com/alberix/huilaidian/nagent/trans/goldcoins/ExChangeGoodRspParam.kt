/*
 * Full exchange record with its codes, goods, shop and organisation contacts, and write-off status
 * with vouchers.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

/**
 * 兑换详情
 */
class ExChangeGoodRspParam {
    var exchangeId: String? = null
    var exchangeCode: String? = null//兑换码
    var exchangeDate: String? = null//兑换时间
    var orderNumber: String? = null
    /**
     * Total item count is an Int, while coinsAmount stays a string.
     */
    var goodsNum: Int? = null//商品总数
    var coinsAmount: String? = null//金币数
    var exchangeGoodsList: List<ExchangeGoodInfo>? = null
    var shopName: String? = null
    var shopPhone: String? = null
    var orgName: String? = null
    var orgPhone: String? = null
    var orgAdress: String? = null
    /**
     * Numeric status alongside its display name, both nullable, unlike WriteOffDetail's non-null
     * default.
     */
    var writeOffStatus: Int? = null
    var writeOffStatusName: String? = null
    var writeOffPersonnel: String? = null//核销人
    var writeOffDate: String? = null//核销时间
    var voucherPicList: List<VoucherPic>? = null//核销凭证
}
