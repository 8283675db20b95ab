/*
 * One exchanged item with its name, image path, coin cost and quantity.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

/**
 * 兑换的商品
 */
class ExchangeGoodInfo {
    var goodsName: String? = null
    var filePath: String? = null//商品图片
    var coinsAmount: String? = null//金币数
    var numbers: Int? = null//数量
}
