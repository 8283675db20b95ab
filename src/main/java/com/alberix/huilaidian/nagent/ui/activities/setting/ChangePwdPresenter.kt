/*
 * Wraps UserInterface for the password change: changePwd forwards the signed request to
 * restPasswd, and in that call's success callback shows the update-success toast before running
 * the caller's callback, which ChangePwdActivity uses to return to login.
 */
package com.alberix.huilaidian.nagent.ui.activities.setting

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.ReqContentBean
import com.alberix.huilaidian.nagent.trans.impl.UserInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.UserInterface
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.R

class ChangePwdPresenter(view: IBaseView) {
    internal var view: IBaseView
    private val userPresenter: UserInterface = UserInterfaceImpl(view)

    init {
        this.view = view
    }

    fun changePwd(bean: ReqContentBean, onSuccess: () -> Unit) {
        userPresenter.restPasswd(bean) {
            ToastUtils.toast(R.string.comm_update_success)
            onSuccess()
        }
    }

}
