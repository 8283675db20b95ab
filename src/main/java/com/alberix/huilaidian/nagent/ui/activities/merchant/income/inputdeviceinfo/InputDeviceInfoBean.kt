/*
 * Holds the state that the standard fee entry screen and its fee fragments share: fee data fetched
 * from the server, the device list, settlement-period choices and the request being filled in for
 * submission.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.trans.MrchFeeRspBody
import com.alberix.huilaidian.nagent.trans.reqbean.IncomingAdditionalReqBean
import com.alberix.huilaidian.nagent.trans.respbean.SettAccTimeType
import com.alberix.huilaidian.nagent.ui.bean.EquipBean
import com.alberix.huilaidian.nagent.ui.bean.MrchFeeBean

class InputDeviceInfoBean {

    /**
     * 商户费率信息
     */
    var mrchFeeRspBody: MrchFeeRspBody? = null

    /**
     * 机具金额列表
     */
    var equipInfos: List<EquipBean>? = null

    var fee: MrchFeeBean? = null

    var isEditFee: Boolean = true

    var checkSettleFee: Boolean? = null

    var reqBean: IncomingAdditionalReqBean = IncomingAdditionalReqBean()

    var settAccTimeTypes: List<SettAccTimeType>? = null
    var currentSettAccTimeType: SettAccTimeType? = null
    /**
     * Both bank-card flags are read once from app config when the bean is created, and each
     * defaults to false if its key is unset.
     */
    var isSupportBankCard = AppConfig.getBooleanValue(Constants.KEY_IS_SUPPORT_BANK_CARD_FEE, false) // 可开通银行卡费率
    var openBankCard = AppConfig.getBooleanValue(Constants.KEY_IS_OPEN_BANK_CARD_FEE, false) // 已开通银行卡费率

    var mOrderNo: String? = null
}
