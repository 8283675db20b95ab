package com.alberix.huilaidian.nagent.ui.activities.presenter

import com.alberix.huilaidian.nagent.trans.reqbean.BankInfoReqParam
import com.alberix.huilaidian.nagent.trans.respbean.BankInfo

/**
 * 银行、支行信息
 */
interface BankInterface {
    /** init 填写查询参数 */
    fun getBankInfo(init: (BankInfoReqParam) -> Unit, onSuccess: (MutableList<BankInfo>?) -> Unit)
}
