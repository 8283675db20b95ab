/*
 * Connects the forgot-password view to the user and SMS interfaces. Each action asks the view for
 * a request and sends it only when that request is non-null. On completion, it hides progress and
 * reports success back to the view.
 */
package com.alberix.huilaidian.nagent.ui.activities.forgetpwd

import com.alberix.huilaidian.nagent.common.TransType
import com.alberix.huilaidian.nagent.trans.impl.SendMessageInterfaceImpl
import com.alberix.huilaidian.nagent.trans.impl.UserInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.SendMessageInterface
import com.alberix.huilaidian.nagent.trans.interfaces.UserInterface

class ForgetPwdPresenter(val view: ForgetPWdView) {

    var transType: Int? = null
    var userPresenter: UserInterface = UserInterfaceImpl(view)
    var sendMsgPresenter: SendMessageInterface = SendMessageInterfaceImpl(view)

    /**
     * A null from the view means validation failed. The "01" passed here matches the smsType the
     * view sets on the bean.
     */
    fun getVerfCode() {
        val verifyCodeReq = view.getVerifyCodeReq()
        if (verifyCodeReq != null) {
            transType = TransType.GET_VERIFY_CODE
            sendMsgPresenter.sendMsg(verifyCodeReq, "01") {
                view.hideProgress()
                view.onSuccess(TransType.GET_VERIFY_CODE)
            }
        }
    }

    fun forgetPwd() {
        val forgetReq = view.getForgetReq()
        if (forgetReq != null) {
            transType = TransType.FORGET_PASSWORD
            userPresenter.forgetPasswd(forgetReq) {
                view.hideProgress()
                view.onSuccess(transType)
            }
        }
    }
}
