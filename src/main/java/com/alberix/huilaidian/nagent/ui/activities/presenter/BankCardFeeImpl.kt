/*
 * Queries the agent's bank card fee parameters through ParamInterface and caches three values in
 * AppConfig. Once they are stored, it calls onSuccess, so the callback can read the new settings.
 */
package com.alberix.huilaidian.nagent.ui.activities.presenter

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.common.ParamType

//查询代理商银行卡费率
class BankCardFeeImpl(var view: IBaseView?):BankCardFeeInterface {
    /**
     * The ParamPresenter is created only on the first fee query and shares this object's view.
     */
    private val paramInterface: ParamInterface by lazy {
        ParamPresenter(view)
    }

    override fun getBankCardFee(mOrgNo: String?, channelCode: String?, onSuccess: () -> Unit) {

        // Both parameter types are requested, but the loop below reads only the bank card fee
        // entries.
        val typeList = ArrayList<String>().apply {
            add(ParamType.TYPE_BANK_CARD_FEE.code!!)
            add(ParamType.TYPE_E_CONTRACT_CODE.code!!)
        }
        paramInterface.getParamInfo(mOrgNo, null, typeList,channelCode) {
            // These defaults are written even when no entries come back. An empty reply therefore
            // stores false, false and "", replacing any earlier values.
            var feeAmount = ""
            var isSupportBankCardFee = false
            var isOpenBankCardFee = false
            it.paramInfos?.forEach {
                if (it.paramType == ParamType.TYPE_BANK_CARD_FEE.code) {
                    // Codes other than "01", "02" and "03" are ignored. If a code appears twice,
                    // the later entry wins.
                    when (it.paramCode) {
                        "01" -> {//是否支持银行卡费率
                            // Only the exact value "1" counts as true, so null or "0" yields
                            // false.
                            isSupportBankCardFee = it.paramCodeValue == "1"
                        }
                        "02" -> {//是否开通银行卡费率
                            isOpenBankCardFee = it.paramCodeValue == "1"
                        }
                        "03" -> {//费率值。
                            // A null fee value is stored as an empty string.
                            feeAmount = it.paramCodeValue ?: ""
                        }
                    }
                }

            }
            // The values are stored before onSuccess runs, so the callback sees fresh settings.
            AppConfig.setBooleanValue(Constants.KEY_IS_SUPPORT_BANK_CARD_FEE,isSupportBankCardFee)
            AppConfig.setBooleanValue(Constants.KEY_IS_OPEN_BANK_CARD_FEE,isOpenBankCardFee)
            AppConfig.setStringValue(Constants.KEY_BANK_CARD_FEE,feeAmount)
            onSuccess()
        }
    }
}
