/*
 * Requests the new trade summary through AccountInterfaceImpl and passes it to the view. On
 * failure, or when the result is null, the view gets an empty AccountNewRespParam instead.
 */
package com.alberix.huilaidian.nagent.ui.fragment

import com.alberix.huilaidian.nagent.base.SimpleBaseView
import com.alberix.huilaidian.nagent.trans.AccountNewReqParam
import com.alberix.huilaidian.nagent.trans.AccountNewRespParam
import com.alberix.huilaidian.nagent.trans.impl.AccountInterfaceImpl

class NagentChinapostPresenter(val view: NagentChinapostView) {
	fun getNewEmsTradeSummary(accountNewReqParam: AccountNewReqParam) {
		AccountInterfaceImpl(object : SimpleBaseView(view) {
			override fun onFail(code: String?, reason: String?) {
				// Only the failure path hides progress here.
				view.hideProgress()
				view.updateNewEmsTradeSummary(AccountNewRespParam())
			}
		}).getNewTradeSummary(accountNewReqParam) {
			view.updateNewEmsTradeSummary(it ?: AccountNewRespParam())
		}

	}


}
