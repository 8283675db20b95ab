/*
 * View contract with a single callback that receives the fetched fee template.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.mrchfee

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.ui.bean.MrchFeeBean

interface MrchFeeView : IBaseView {
    fun updateFee(fee: MrchFeeBean)
}
