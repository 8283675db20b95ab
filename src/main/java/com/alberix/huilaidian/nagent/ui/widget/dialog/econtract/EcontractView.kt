/*
 * View callbacks for the e-contract flow: code sent, signing succeeded with a response, or failed
 * with a code and message.
 */
package com.alberix.huilaidian.nagent.ui.widget.dialog.econtract

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.respbean.ESiginRespParam

interface EcontractView : IBaseView {
    fun getAuthcodeSucess()

    fun authSucess(param: ESiginRespParam)

    fun authFail(code: String, msg: String)
}
