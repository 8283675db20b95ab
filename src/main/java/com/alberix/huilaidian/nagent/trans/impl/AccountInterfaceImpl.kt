/*
 * Requests account detail, account summary and two kinds of trade summary through apiService on
 * behalf of mView. Each method shows progress on mView and then runs its request through async. In
 * the subscribeBy success block, it hides the progress and passes the response's respDetail to the
 * caller's onSuccess callback. Every chain ends with autoClose(this), so each subscription is
 * handed to this IBaseImpl.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.AccountNewReq
import com.alberix.huilaidian.nagent.trans.AccountNewReqParam
import com.alberix.huilaidian.nagent.trans.AccountNewRespParam
import com.alberix.huilaidian.nagent.trans.AccountReq
import com.alberix.huilaidian.nagent.trans.interfaces.AccountInterface
import com.alberix.huilaidian.nagent.trans.reqbean.AccountReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AccountDetailResp
import com.alberix.huilaidian.nagent.ui.bean.AccountSummay
import com.alberix.huilaidian.nagent.ui.bean.EmsTradeSummary
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

class AccountInterfaceImpl(var mView: IBaseView) : IBaseImpl(), AccountInterface {

    override fun getAccountDetail(bean: AccountReqBean?, onSuccess: (AccountDetailResp) -> Unit) {
        mView.showProgress("")

        // The nullable bean becomes the request body as given, so a null bean sends a request with
        // a null body.
        val accountReq = AccountReq()
        accountReq.reqBody = bean

        apiService.accountDetail(accountReq)
                .async()
                .subscribeBy(mView) {
                    mView.hideProgress()

                    onSuccess.invoke(it.respDetail)
                }
                .autoClose(this)
    }

    override fun getAccountSummary(onSuccess: (AccountSummay) -> Unit) {
        mView.showProgress("")

        // The summary is requested with a new AccountReq that has no body set.
        apiService.accountSummay(AccountReq())
                .async()
                .subscribeBy(mView) {
                    mView.hideProgress()
                    onSuccess.invoke(it.respDetail)
                }
                .autoClose(this)
    }

    override fun getNewTradeSummary(accountNewReq: AccountNewReqParam, onSuccess: (AccountNewRespParam) -> Unit) {
        // Only this method shows a non-empty progress message.
        mView.showProgress("请稍等......")
        val accountReq=AccountNewReq()
        accountReq.reqBody = accountNewReq
        apiService.newEmsTradeSummary(accountReq)
                .async()
                .subscribeBy(mView) {
                    mView.hideProgress()
                    onSuccess.invoke(it.respDetail)
                }
                .autoClose(this)
    }

    override fun getTradeSummary(onSuccess: (EmsTradeSummary) -> Unit) {
        mView.showProgress("")

        // Like getAccountSummary, this sends an AccountReq with no body set.
        apiService.emsTradeSummary(AccountReq())
                .async()
                .subscribeBy(mView) {
                    mView.hideProgress()
                    onSuccess.invoke(it.respDetail)
                }
                .autoClose(this)
    }
}
