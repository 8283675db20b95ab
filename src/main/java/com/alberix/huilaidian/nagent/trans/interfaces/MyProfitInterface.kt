/*
 * Declares one profit query: a MyProfitReq goes in, and a MyProfitResp reaches onSuccess.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.respbean.MyProfitReq
import com.alberix.huilaidian.nagent.trans.respbean.MyProfitResp

interface MyProfitInterface {
    fun getProfit(profitReq: MyProfitReq, onSuccess: (MyProfitResp) -> Unit)
}
