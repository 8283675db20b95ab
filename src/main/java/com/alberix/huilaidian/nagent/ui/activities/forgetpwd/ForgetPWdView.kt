package com.alberix.huilaidian.nagent.ui.activities.forgetpwd

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.ReqContentBean
import com.alberix.huilaidian.nagent.trans.reqbean.SendMessReqBean

interface ForgetPWdView : IBaseView {
    fun getVerifyCodeReq(): SendMessReqBean?

    fun getForgetReq(): ReqContentBean?

    /** transType 为完成的操作，如 TransType.GET_VERIFY_CODE */
    fun onSuccess(transType: Int?)
}
