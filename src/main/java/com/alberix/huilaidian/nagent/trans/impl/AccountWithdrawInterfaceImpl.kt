/*
 * Wraps each caller payload in its request envelope by setting reqBody, sends it through the
 * inherited apiService, chains the project's async() helper and passes the response to a callback
 * through a subscribe helper bound to mView. All methods share mView: accountWithdraw and
 * agentAccount call showProgress before sending, eContractSign hides progress itself in both
 * outcomes, and the three capital queries touch no progress at all. queryKyProtocol is the only
 * method that unwraps respDetail before calling back.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.AgentSignReq
import com.alberix.huilaidian.nagent.trans.AgentSignRsp
import com.alberix.huilaidian.nagent.trans.WebUrlData
import com.alberix.huilaidian.nagent.trans.interfaces.AccountWithdrawInterface
import com.alberix.huilaidian.nagent.trans.respbean.AccountCapDetailReq
import com.alberix.huilaidian.nagent.trans.respbean.AccountCapDetailRequest
import com.alberix.huilaidian.nagent.trans.respbean.AccountCapDetailResp
import com.alberix.huilaidian.nagent.trans.respbean.AccountCapReq
import com.alberix.huilaidian.nagent.trans.respbean.AccountCapRequest
import com.alberix.huilaidian.nagent.trans.respbean.AccountCapResp
import com.alberix.huilaidian.nagent.trans.respbean.AccountCapSumReq
import com.alberix.huilaidian.nagent.trans.respbean.AccountCapSumRequest
import com.alberix.huilaidian.nagent.trans.respbean.AccountCapSumResp
import com.alberix.huilaidian.nagent.trans.respbean.AccountWithdrawReq
import com.alberix.huilaidian.nagent.trans.respbean.AccountWithdrawReqParam
import com.alberix.huilaidian.nagent.trans.respbean.AccountWithdrawResp
import com.alberix.huilaidian.nagent.trans.respbean.AgentAccountReq
import com.alberix.huilaidian.nagent.trans.respbean.AgentAccountResp
import com.alberix.huilaidian.nagent.trans.respbean.AgentData
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.mySubscribeBy
import com.alberix.huilaidian.nagent.util.showViewSubscribeBy
import com.alberix.huilaidian.nagent.util.subscribeBy

class AccountWithdrawInterfaceImpl(var mView: IBaseView) :
    IBaseImpl(), AccountWithdrawInterface {


    override fun accountWithdraw(
        accountWithdrawReqParam: AccountWithdrawReqParam,
        onSuccess: (AccountWithdrawResp) -> Unit
    ) {


        // The empty string is passed as the progress text; this method does not hide the progress
        // itself.
        mView.showProgress("")
        apiService
            .accountWithdraw(AccountWithdrawReq().apply {
                reqBody = accountWithdrawReqParam
            })
            .async()
            .mySubscribeBy(mView) {
                // accountWithdraw is the only method here that subscribes with mySubscribeBy
                // instead of subscribeBy or showViewSubscribeBy.
                onSuccess(it)
            }
    }

    override fun agentAccount(onSuccess: (AgentAccountResp) -> Unit) {
        mView.showProgress("")
        apiService
            .agentAccount(AgentAccountReq())
            .async()
            .subscribeBy(mView) {
                onSuccess(it)
            }
    }

    /**
     * onQuerying runs synchronously before the request is sent. On success, onSuccess runs before
     * the progress is hidden. On error, the progress is hidden first and then the AgentSignRsp
     * from the error path goes to onErrorNext.
     */
    override fun eContractSign(agentData: AgentData, onQuerying: () -> Unit, onSuccess: () -> Unit, onErrorNext: (AgentSignRsp) -> Unit) {

        val req = AgentSignReq().apply {
            reqBody = agentData
        }
        onQuerying()
        apiService
            .eContractSign(req)
            .async()
            .showViewSubscribeBy(mView, onNext = {
                onSuccess()
                mView.hideProgress()
            }, onErrorNext = {
                mView.hideProgress()
                onErrorNext(it)
            })

    }

    /**
     * Unlike accountWithdraw and agentAccount, this query and the two below call no showProgress
     * before sending.
     */
    override fun getAccountCap(accountCarRequest: AccountCapRequest, onSuccess: (AccountCapResp) -> Unit) {
        apiService.getAccountCap(AccountCapReq().apply {
            reqBody = accountCarRequest
        }).async().subscribeBy(mView) {
            onSuccess(it)
        }
    }


    override fun getAccountCapDetail(
        accountCapDetailRequest: AccountCapDetailRequest,
        onSuccess: (AccountCapDetailResp) -> Unit
    ) {
        apiService.getAccountCapDetail(AccountCapDetailReq().apply {
            reqBody = accountCapDetailRequest
        }).async().subscribeBy(mView) {
            onSuccess(it)
        }
    }

    override fun getAccountCapSum(accountCarSumRequest: AccountCapSumRequest, onSuccess: (AccountCapSumResp) -> Unit) {
        apiService.getAccountCapSum(AccountCapSumReq().apply {
            reqBody = accountCarSumRequest
        }).async().subscribeBy(mView) {
            onSuccess(it)
        }
    }

    override fun queryKyProtocol(agentData: AgentData, onSuccess: (WebUrlData) -> Unit) {
        // Reuses the AgentSignReq envelope from eContractSign with the same AgentData body, so
        // both calls send the same payload shape.
        apiService.queryKyProtocol(AgentSignReq().apply {
            reqBody = agentData
        }).async().subscribeBy(mView) {
            // A null respDetail is replaced by a default WebUrlData, so onSuccess always receives
            // a non-null value.
            onSuccess(it.respDetail ?: WebUrlData())
        }
    }
}
