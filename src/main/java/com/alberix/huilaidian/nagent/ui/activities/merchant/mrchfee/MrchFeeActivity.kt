/*
 * Shows a merchant's fee limits. initView creates the presenter and asks it for the fees. The
 * presenter reports back through updateFee, which copies the maximum and minimum for Ali scan, Wx
 * scan and the two Union scan kinds into their own text views.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.mrchfee

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.bean.MrchFeeBean
import kotlinx.android.synthetic.main.activity_fee.*

/**
 * 商户手续费
 */
class MrchFeeActivity : BaseActivity(), MrchFeeView {


    var pressenter: MrchFeePresenter? = null
    override fun initView() {
        pressenter = MrchFeePresenter(this)
        pressenter?.getFee()
    }

    // Each value is shown exactly as the bean holds it, with no formatting or checks.
    override fun updateFee(fee: MrchFeeBean) {
        tv_feeAliScanMax.text = fee.feeAliScanMax
        tv_feeAliScanMin.text = fee.feeAliScanMin
        tv_feeWxScanMax.text = fee.feeWxScanMax
        tv_feeWxScanMin.text = fee.feeWxScanMin
        tv_feeUnionScanFavourMax.text = fee.feeUnionScanFavourMax
        tv_feeUnionScanFavourMin.text = fee.feeUnionScanFavourMin
        tv_feeUnionScanNormalMax.text = fee.feeUnionScanNormalMax
        tv_feeUnionScanNormalMin.text = fee.feeUnionScanNormalMin
    }

    override fun getLayoutId(): Int = R.layout.activity_fee

    override fun getTitleId(): Int = R.string.comm_mrch_fee

}
