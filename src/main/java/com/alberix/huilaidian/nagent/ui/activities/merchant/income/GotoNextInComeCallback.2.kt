package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.ui.widget.dialog.SureMrchInfoDialog
import net.welvenia.android.postar.certification.CertServiceResp
import net.welvenia.android.postar.certification.CompanyQueryResp

/**
 * 显示商户信息确认对话框，确认后进入下一个进件步骤
 */
internal class GotoNextInComeCallback(
    private val activity: InputSmallMrchInfoActivity,
    private val merchReqBean: MrchRegReqBean
) : (CertServiceResp?, CompanyQueryResp?) -> Unit {
    /**
     * Opens the confirmation dialog; its sure listener continues with the next onboarding step.
     */
    override fun invoke(certResp: CertServiceResp?, companyResp: CompanyQueryResp?) {
        // Only the certification response goes into the dialog; the second slot is always null.
        SureMrchInfoDialog(merchReqBean, Pair(certResp, null))
            .setOnSureListener(GotoNextInComeSureListener(this))
            .show(activity.supportFragmentManager, "mrchInfo")
    }
}
