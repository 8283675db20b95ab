package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.AccountNewReqParam
import com.alberix.huilaidian.nagent.trans.AccountNewRespParam
import com.alberix.huilaidian.nagent.trans.reqbean.AccountReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AccountDetailResp
import com.alberix.huilaidian.nagent.ui.bean.AccountSummay
import com.alberix.huilaidian.nagent.ui.bean.EmsTradeSummary

/**
 * Each call reports results only through onSuccess; failures are not passed back to the caller.
 */
interface AccountInterface {

    /**
     * 获取交易数据汇总信息
     * @param onSuccess (EmsTradeSummary) -> Unit
     */
    fun getTradeSummary( onSuccess: (EmsTradeSummary) -> Unit)

    /**
     * 获取交账金额汇总信息
     * @param onSuccess (AccountSummay) -> Unit
     */
    fun getAccountSummary(onSuccess: (AccountSummay) -> Unit)

    /**
     * 新版获取交易数据汇总信息
     * @param accountNewReq: AccountNewReqParam
     * @param onSuccess (AccountNewRespParam) -> Unit
     */
    fun getNewTradeSummary(accountNewReq: AccountNewReqParam, onSuccess: (AccountNewRespParam) -> Unit)

    /**
     * 账务明细查询
     * @param bean: AccountReqBean?
     * @param onSuccess Function1<AccountDetailResp, Unit>
     */
    fun getAccountDetail(bean: AccountReqBean?, onSuccess: (AccountDetailResp) -> Unit)


}
