/*
 * View callbacks for the number check: checkSucc receives the parsed user data, and checkFail
 * receives an error code and a reason.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.respbean.UserRspParam

interface UserNoView : IBaseView {
    fun checkSucc(param: UserRspParam)

    fun checkFail(code: String, reason: String)
}
