package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.AccountReqBean

/**
 * 收益明细、汇总请求
 */
class AccountReq : PublicReq<AccountReqBean>()
