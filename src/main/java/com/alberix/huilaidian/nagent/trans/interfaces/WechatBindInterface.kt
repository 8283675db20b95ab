/*
 * Declares the callback contract for WeChat binding and user balance queries. Results arrive only
 * through success lambdas, with no failure callback.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.respbean.QueryWechatBindResp
import com.alberix.huilaidian.nagent.trans.respbean.UserBalanceResp
import com.alberix.huilaidian.nagent.trans.respbean.WechatBindReqParam
import com.alberix.huilaidian.nagent.trans.respbean.WechatBindResp

interface WechatBindInterface {
    fun queryWechatBind(successCallback: (t: QueryWechatBindResp) -> Unit)
    /**
     * Success carries no data, unlike requestWechatBind, which takes the same request type.
     */
    fun requestWechatBindOpenId(reqBean: WechatBindReqParam, success: () -> Unit)
    fun requestWechatBind(reqBean: WechatBindReqParam, success: (t: WechatBindResp) -> Unit)
    fun getUserBalance(success: (t: UserBalanceResp) -> Unit)
}
