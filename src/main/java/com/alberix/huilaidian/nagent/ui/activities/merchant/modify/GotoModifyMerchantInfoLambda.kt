/*
 * Shows a confirmation dialog with the merchant request data, the second certification result and
 * the company query result. Only when the user confirms does it call the activity's
 * modifyMerchantInfo.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import com.alberix.huilaidian.nagent.ui.widget.dialog.SureMrchInfoDialog
import com.alberix.huilaidian.nagent.ui.widget.listener.OnSureListener
import net.welvenia.android.postar.certification.CertServiceResp
import net.welvenia.android.postar.certification.CompanyQueryResp

internal class GotoModifyMerchantInfoLambda(
        /** 外部类 */
        val activity: ModifyMerchantBasicInfoActivity
) : (CertServiceResp?, CompanyQueryResp?) -> Unit {
    override fun invoke(secondCertInfo: CertServiceResp?, businessInfo: CompanyQueryResp?) {
        // Either response may be null. Both are passed as one Pair, so the dialog gets the
        // certification result first and the company result second.
        SureMrchInfoDialog(activity.inComeBean.merchReqBean, secondCertInfo to businessInfo)
                .setOnSureListener(object : OnSureListener {
                    override fun onSure() {
                        activity.modifyMerchantInfo()
                    }
                })
                .show(activity.supportFragmentManager, "mrchInfo")
    }
}
