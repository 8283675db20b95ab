/*
 * Declares one query that takes a LossMerchantReqParam and delivers a LossMerchantResp to
 * onSuccess, with no failure callback.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.respbean.LossMerchantReqParam
import com.alberix.huilaidian.nagent.trans.respbean.LossMerchantResp

interface LossMerchantInterface {
    fun queryLossMerchant(lossMerchantReq : LossMerchantReqParam, onSuccess:(LossMerchantResp)->Unit)
}
