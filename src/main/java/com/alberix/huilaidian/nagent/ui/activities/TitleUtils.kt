/*
 * Maps a merchant type string to a string resource id for a title by comparing it against the
 * MrchType constants.
 */
package com.alberix.huilaidian.nagent.ui.activities

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.MrchType

object TitleUtils {

    fun getIncomeTitle(mrchType: String?): Int {
        if (MrchType.TYPE_COMPANY == mrchType) { //公司
            return R.string.comm_merchant_type_company
        } else if (MrchType.TYPE_PERSON == mrchType) { // 个人
            return R.string.comm_merchant_type_person
        } else if (MrchType.TYPE_SMALL == mrchType) { //小微
            return R.string.comm_merchant_type_small
        } else if (MrchType.TYPE_GOVERMENT == mrchType) { //政府
            return R.string.comm_merchant_type_government
        } else if (MrchType.TYPE_OTHER == mrchType) { //其它
            return R.string.comm_merchant_type_other
        } else {
            // Null or any unrecognised type falls back to the company title, the same as
            // TYPE_COMPANY.
            return R.string.comm_merchant_type_company
        }
    }
}
