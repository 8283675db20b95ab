/*
 * Fetches the account summary via AccountInterfaceImpl and hands it to the view.
 */
package com.alberix.huilaidian.nagent.ui.fragment

import com.alberix.huilaidian.nagent.trans.impl.AccountInterfaceImpl
import com.alberix.huilaidian.nagent.ui.bean.AccountSummay

class AcoountSummaryPresenter(internal var mView: AnagentView){
    private val accountPresenter 		by 	lazy {
        AccountInterfaceImpl(mView)
    }

    fun getAccountSummary() {
        accountPresenter.getAccountSummary(){

            // A null result is replaced with an empty AccountSummay.
            mView.updateAccountSummary(it?: AccountSummay())

        }
    }

}
