/*
 * Callbacks the store and device screen receives: the equipment list (possibly null), the fee, the
 * income-addition call's response or its code and reason, and a submit confirmation.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.respbean.AdditionalRsp
import com.alberix.huilaidian.nagent.ui.bean.EquipBean
import com.alberix.huilaidian.nagent.ui.bean.MrchFeeBean

interface InputStoreDeviceInfoView : IBaseView {
    fun updateEuipInfos(equipInfos: List<EquipBean>?)

    fun updateFee(fee: MrchFeeBean)

    fun incomeAdditionSucess(additionalRsp: AdditionalRsp)

    fun incomeAdditionFail(code: String, reason: String)

    fun sibmitSucsee()
}
