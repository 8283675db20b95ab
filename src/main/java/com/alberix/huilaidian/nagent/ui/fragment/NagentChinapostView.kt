/*
 * Callback the presenter uses to deliver the trade summary, which it never passes as null.
 */
package com.alberix.huilaidian.nagent.ui.fragment

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.AccountNewRespParam

interface NagentChinapostView : IBaseView {
	fun updateNewEmsTradeSummary(summary: AccountNewRespParam)

}
