/*
 * Declares the trade statistics query. Its default body is empty, so an implementation that does
 * not override it never calls onSuccess.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.respbean.TradeCountReq
import com.alberix.huilaidian.nagent.trans.respbean.TradeCountResp

/**
 * 交易统计
 */
interface TradeCountInterface{
    fun tradeCount(tradeCountReq : TradeCountReq , onSuccess : (TradeCountResp) -> Unit){}
}
