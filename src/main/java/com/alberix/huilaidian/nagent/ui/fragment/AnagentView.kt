/*
 * View callback that receives the account summary to display.
 */
package com.alberix.huilaidian.nagent.ui.fragment

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.ui.bean.AccountSummay

interface AnagentView : IBaseView {
    fun updateAccountSummary(summary: AccountSummay)
}
