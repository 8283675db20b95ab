/*
 * Two calls: getVerifyCode takes a lambda with SendMessReqBean as receiver for filling the
 * request, and authCode submits an EsignReqParam.
 */
package com.alberix.huilaidian.nagent.ui.widget.dialog.econtract

import com.alberix.huilaidian.nagent.trans.reqbean.EsignReqParam
import com.alberix.huilaidian.nagent.trans.reqbean.SendMessReqBean

/**
 * 电子合同签署：短信验证码与签约授权
 */
interface EContractInterface {
    fun getVerifyCode(init: SendMessReqBean.() -> Unit)

    fun authCode(param: EsignReqParam)
}
