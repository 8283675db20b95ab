/*
 * Declares a fee request taking mrchNo, incomeLogNo and a location defaulting to 0, answered
 * through onSuccess.
 */
package com.alberix.huilaidian.nagent.ui.activities.presenter.fee

import com.alberix.huilaidian.nagent.trans.MrchFeeRspBody

interface MrchRegFeeInterface {

    fun getMrchRegFee (
        mrchNo : String?,
        incomeLogNo: String?,
        mLocation:Int = 0,
        onSuccess : (MrchFeeRspBody) -> Unit)

}
