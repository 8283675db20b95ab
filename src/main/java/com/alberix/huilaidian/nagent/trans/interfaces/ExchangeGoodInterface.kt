/*
 * Exchange detail, list and write-off submit calls, each of which reports only success through a
 * callback.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.goldcoins.ExChangeGoodListRspParam
import com.alberix.huilaidian.nagent.trans.goldcoins.ExChangeGoodRspParam
import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeGoodsListReqParam
import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeGoodsSubmitReqParam

/**
 * 金币兑换商品：详情、列表、核销提交
 */
interface ExchangeGoodInterface {
    /**
     * Looks up an exchange by its code, and the detail handed to the callback may be null.
     */
    fun getExchangeGoodsDetail(coinsExchCode: String, onSuccess: (respDetail: ExChangeGoodRspParam?) -> Unit)

    fun getExchangeGoodsList(reqParam: ExchangeGoodsListReqParam, onSuccess: (respDetail: ExChangeGoodListRspParam?) -> Unit)

    /**
     * The submit callback carries no data and signals success alone.
     */
    fun getExchangeGoodsSubmit(reqParam: ExchangeGoodsSubmitReqParam, onSuccess: () -> Unit)
}
