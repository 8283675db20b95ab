/*
 * Runs the final merchant-modification step: it records the same-to-account flag on the activity's
 * request bean, decides whether the company name must be checked, and asks the presenter to check
 * and continue. The presenter hands back certification and company-query results, which are shown
 * in a confirmation dialog. Only confirming that dialog adjusts the modification-type fields and
 * submits through modifyMerchantInfo. Both the callback and the dialog read and write the
 * activity's inComeBean.merchReqBean, which the confirm path dereferences with !!, so it must be
 * set by then.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.common.ChannelEnum.Companion.isHK
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.isCheckCompany
import com.alberix.huilaidian.nagent.ui.widget.dialog.SureMrchInfoDialog
import com.alberix.huilaidian.nagent.ui.widget.listener.OnSureListener
import net.welvenia.android.postar.certification.CertServiceResp
import net.welvenia.android.postar.certification.CompanyQueryResp
import net.welvenia.android.uikit.BasicDialogFragment

internal class NextSubmitFunc(val activity: ModifyMerchantInfoActivity) : ((String?) -> Unit) {
    override fun invoke(str: String?) {
        // A null flag is stored as "0"; if merchReqBean is null, nothing is stored.
        this.activity.inComeBean.merchReqBean?.sameToAcctModify = if (str != null) str else "0"
        // "1" when the company name has to be checked, "0" otherwise
        val cropType: String
        // Checking happens only when the KEY_IS_CHECK_MRCHANT_NAME switch is on (default off) and
        // isCheckCompany accepts the merchant type, with a null type passed as "".
        if (AppConfig.getBooleanValue("KEY_IS_CHECK_MRCHANT_NAME", false)
                && isCheckCompany(this.activity.inComeBean.merchReqBean?.mrchType ?: "")) {
            cropType = "1"
        } else {
            cropType = "0"
        }
        // The first argument is fixed at false, and the second is true only for cropType "1". A
        // null request bean is replaced by an empty MrchRegReqBean, so the presenter always gets a
        // bean.
        this.activity.mModifyPresenter?.checkYsOrCompanyAndNext(false
                , cropType == "1",
                this.activity.inComeBean.merchReqBean
                ?: MrchRegReqBean(),
                object : ((CertServiceResp?, CompanyQueryResp?) -> Unit) {
                    override fun invoke(arg0: CertServiceResp?, arg1: CompanyQueryResp?) {
                        val fragment: BasicDialogFragment =
                                SureMrchInfoDialog(this@NextSubmitFunc.activity.inComeBean.merchReqBean, Pair(arg0, arg1)).setOnSureListener(object : OnSureListener {
                                    override fun onSure() {
                                        // On non-isHK channels, the single modification type is
                                        // blanked before submitting.
                                        if (!this@NextSubmitFunc.activity.mrchBean?.channelProtocol.isHK()) {
                                            this@NextSubmitFunc.activity.inComeBean.merchReqBean!!.modifyMrchType = ""
                                        }
                                        // With no firstReportTime, both the type and the type list
                                        // are cleared, whatever the channel.
                                        if (this@NextSubmitFunc.activity.mrchBean?.firstReportTime.isNullOrEmpty()) {
                                            this@NextSubmitFunc.activity.inComeBean.merchReqBean!!.modifyMrchType = ""
                                            this@NextSubmitFunc.activity.inComeBean.merchReqBean!!.modifyMrchTypeList = null
                                        }
                                        // Submits the activity's own modifyMrchTypeList, not the
                                        // request-bean list cleared above.
                                        this@NextSubmitFunc.activity.modifyMerchantInfo(this@NextSubmitFunc.activity.modifyMrchTypeList)
                                    }
                                })
                        fragment.show(this@NextSubmitFunc.activity.supportFragmentManager, "mrchInfo")
                    }
                })
    }
}
