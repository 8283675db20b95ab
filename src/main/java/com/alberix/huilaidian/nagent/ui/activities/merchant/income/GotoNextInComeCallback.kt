/*
 * Shows a merchant-info confirmation dialog built from the certification and company query
 * results. When the user confirms, it runs a next step that calls the owning activity's
 * checkYsOrCompany. The private constructor holds the shared state. The two public constructors
 * choose the activity type, the request bean and whether the company result is passed on, and the
 * sure listener only forwards to next.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import androidx.fragment.app.FragmentActivity
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.ui.widget.dialog.SureMrchInfoDialog
import com.alberix.huilaidian.nagent.ui.widget.listener.OnSureListener
import net.welvenia.android.postar.certification.CertServiceResp
import net.welvenia.android.postar.certification.CompanyQueryResp

/**
 * 显示商户信息确认对话框，确认后进入下一个进件步骤
 */
internal class GotoNextInComeCallback private constructor(
        private val activity: FragmentActivity,
        private val merchReqBean: MrchRegReqBean?,
        private val withCompanyResp: Boolean,
        val next: () -> Unit
) : (CertServiceResp?, CompanyQueryResp?) -> Unit {

    /**
     * Used by the full merchant screen: the company query result reaches the dialog, and the
     * request bean is taken from inComeBean.
     */
    constructor(inComeBean: InComeBean, activity: InputMrchInfoActivity, regReqBean: MrchRegReqBean) :
            this(activity, inComeBean.merchReqBean, true, { activity.checkYsOrCompany() })

    /**
     * Used by the small-merchant screen with its own request bean, which turns off the company
     * result.
     */
    constructor(activity: InputSmallMrchInfoActivity, merchReqBean: MrchRegReqBean) :
            this(activity, merchReqBean, false, { activity.checkYsOrCompany() })

    override fun invoke(certServiceResp: CertServiceResp?, companyQueryResp: CompanyQueryResp?) {
        // The dialog is passed both results as a pair; either may be null. The small-merchant
        // screen passes only the certification response; its second slot is always null.
        SureMrchInfoDialog(merchReqBean, Pair(certServiceResp, if (withCompanyResp) companyQueryResp else null))
            .setOnSureListener(GotoNextInComeSureListener(this))
            .show(activity.supportFragmentManager, "mrchInfo")
    }
}

internal class GotoNextInComeSureListener(private val callback: GotoNextInComeCallback) : OnSureListener {
    override fun onSure() {
        callback.next()
    }
}
