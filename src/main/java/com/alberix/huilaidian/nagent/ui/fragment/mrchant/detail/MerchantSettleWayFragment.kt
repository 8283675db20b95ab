/*
 * Shows a merchant's settlement timing type and its service fee rate, which a caller fills in
 * through setData.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail

import android.view.View

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.SettAccTimeServiceEnum
import com.alberix.huilaidian.nagent.trans.MrchFeeRspBody
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment

import kotlinx.android.synthetic.main.fragment_settle_way.*

class MerchantSettleWayFragment : BaseFragment() {

    // A null type code is looked up as an empty string. The percent sign is always added, so 0.1
    // shows as "0.1%" and null shows as "%".
    fun setData(data: MrchFeeRspBody){
        itemSettAccTimeType
            .setText(
                SettAccTimeServiceEnum.getSettAccTimeService(data.settAccTimeType ?: "").typeName
            )
        itemSettAccTimeTypeFee?.setText(
            "${data.settAccTimeServiceFee ?: ""}%"
        )
    }

  override fun initData() {
      line_settle_type.setVisibility(View.VISIBLE);
    }

    override fun initLayout(): Int {
        return R.layout.fragment_settle_way
    }
}
