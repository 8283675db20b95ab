package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.ui.widget.dialog.SureMrchInfoDialog
import com.alberix.huilaidian.nagent.ui.widget.listener.OnSureListener
import net.welvenia.android.postar.certification.CertServiceResp
import net.welvenia.android.postar.certification.CompanyQueryResp

internal class GotoNextInComeCallback(
        private val inComeBean: InComeBean,
        private val activity: InputMrchInfoActivity,
        private val regReqBean: MrchRegReqBean
) : (CertServiceResp?, CompanyQueryResp?) -> Unit {
    override fun invoke(certServiceResp: CertServiceResp?, companyQueryResp: CompanyQueryResp?) {
        // The dialog is passed both results as a pair; either may be null.
        SureMrchInfoDialog(inComeBean.merchReqBean, Pair(certServiceResp, companyQueryResp)).setOnSureListener(object : OnSureListener {
            override fun onSure() {
                // The next step runs only after the user confirms in the dialog.
                activity.checkYsOrCompany()
            }

        }).show(activity.supportFragmentManager, "mrchInfo")
    }
}
