/*
 * Requests the settlement-period service fee for an organization, delivering the result through
 * updateSettFee and, by default, hiding the progress dialog on reply.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo

import com.alberix.huilaidian.nagent.trans.respbean.SettAccTimeServiceFeeRspParam

interface FeeInterface {
    /**
     * 获取费率相关信息
     * @param mOrgNo String?
     * @param mSettAccTimeType String?
     */
    fun getSettAccTimeServiceFee(mOrgNo: String?, mSettAccTimeType: String? = null, isHideDialog: Boolean = true, updateSettFee: (SettAccTimeServiceFeeRspParam) -> Unit)
}
