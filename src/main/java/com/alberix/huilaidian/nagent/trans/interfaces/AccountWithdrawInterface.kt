/*
 * Declares the account calls on the withdrawal side: the agent account lookup, cap record queries
 * with their details and sums, a withdrawal submit and two agreement flows. Results come back
 * through callbacks rather than return values. eContractSign alone takes three callbacks:
 * onQuerying, onSuccess with no value, and onErrorNext carrying an AgentSignRsp.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.AgentSignRsp
import com.alberix.huilaidian.nagent.trans.WebUrlData
import com.alberix.huilaidian.nagent.trans.respbean.AccountCapDetailRequest
import com.alberix.huilaidian.nagent.trans.respbean.AccountCapDetailResp
import com.alberix.huilaidian.nagent.trans.respbean.AccountCapRequest
import com.alberix.huilaidian.nagent.trans.respbean.AccountCapResp
import com.alberix.huilaidian.nagent.trans.respbean.AccountCapSumRequest
import com.alberix.huilaidian.nagent.trans.respbean.AccountCapSumResp
import com.alberix.huilaidian.nagent.trans.respbean.AccountWithdrawReqParam
import com.alberix.huilaidian.nagent.trans.respbean.AccountWithdrawResp
import com.alberix.huilaidian.nagent.trans.respbean.AgentAccountResp
import com.alberix.huilaidian.nagent.trans.respbean.AgentData

/**
 *@description 提现接口
 */
interface AccountWithdrawInterface {
    /**
     * Takes no request object; the callback receives the agent account response.
     */
    fun agentAccount(onSuccess: (AgentAccountResp) -> Unit)

    /**
     * The parameter is spelled accountCarRequest, so callers that pass named arguments must use
     * that spelling.
     */
    fun getAccountCap(accountCarRequest: AccountCapRequest, onSuccess: (AccountCapResp) -> Unit)

    fun getAccountCapDetail(
        accountCapDetailRequest: AccountCapDetailRequest,
        onSuccess: (AccountCapDetailResp) -> Unit
    )

    /**
     * 提现申请
     * @param accountWithdrawReqParam: AccountWithdrawReqParam
     * @param onSuccess Function1<AccountWithdrawResp, Unit>
     */
    fun accountWithdraw(
        accountWithdrawReqParam: AccountWithdrawReqParam,
        onSuccess: (AccountWithdrawResp) -> Unit
    )

    /**
     * The summary counterpart of getAccountCap, with its own request and response types.
     */
    fun getAccountCapSum(
        accountCarSumRequest: AccountCapSumRequest,
        onSuccess: (AccountCapSumResp) -> Unit
    )

    /**
     * 电子协议签署
     * @param agentData: AgentData
     * @param onSuccess () -> Unit
     */
    fun eContractSign(
        agentData: AgentData,
        onQuerying:()->Unit,
        onSuccess: () -> Unit,
        onErrorNext: (AgentSignRsp) -> Unit
    )


    /**
     * 快友协议签约
     * @param onSuccess Function1<WebUrlData, Unit>
     */
    fun queryKyProtocol(
        agentData: AgentData,
        onSuccess: (WebUrlData) -> Unit
    )
}
