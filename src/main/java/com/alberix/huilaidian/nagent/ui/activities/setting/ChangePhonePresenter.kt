/*
 * Drives the change-phone screen by reading request objects from ChangePhoneView and passing them
 * to a user interface or a send-message interface, both built around the same view. A phone change
 * shows a success toast and then runs the caller's callback. A verification-code request passes an
 * empty callback, so nothing happens on success.
 */
package com.alberix.huilaidian.nagent.ui.activities.setting

import com.alberix.huilaidian.nagent.base.BasePressenter
import com.alberix.huilaidian.nagent.common.TransType
import com.alberix.huilaidian.nagent.trans.impl.SendMessageInterfaceImpl
import com.alberix.huilaidian.nagent.trans.impl.UserInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.SendMessageInterface
import com.alberix.huilaidian.nagent.trans.interfaces.UserInterface
import com.alberix.huilaidian.nagent.util.ToastUtils

class ChangePhonePresenter(view: ChangePhoneView) : BasePressenter(view) {

    internal var view: ChangePhoneView

    val userPresenter: UserInterface =
        UserInterfaceImpl(
            view
        )

    /**
     * Set just before each request is sent, so it names the last transaction started; it stays
     * null until one is made.
     */
    var transType: Int? = null

    var sendMessPresenter: SendMessageInterface =
        SendMessageInterfaceImpl(
            view
        )

    init {
        this.view = view
    }


    fun changePhoneNo(onChangeSuccess: () -> Unit) {
        val changePhoneReq = view.changePhoneReq
        // A null request from the view means nothing is sent and the callback is never run.
        if (changePhoneReq != null) {
            transType = TransType.CHANGE_PHONE
            userPresenter.changePhoneNo(changePhoneReq) {
                ToastUtils.toast("修改成功")
                onChangeSuccess()
            }
        }
    }


    fun getVerfCode() {
        val verifCodetReq = view.verifCodetReq
        if (verifCodetReq != null) {
            transType = TransType.GET_VERIFY_CODE
            sendMessPresenter.sendMsg(verifCodetReq) { }
        }
    }

}
