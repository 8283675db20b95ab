/*
 * Turns a parameter response into local settings. `updateParam` scans every entry into a
 * `ParamBean` by type and code, then persists it in a fixed order: area list, then all flags
 * through `updateParamNewValue`, then bank list. The order matters, because the empty-list
 * fallbacks are applied at different points. The empty-area fallback is set on the bean and so
 * gets persisted. The empty-bank fallback writes `Constants.KEY_IS_OPEN_ALL_BANK` directly after
 * the bean's value has been written, so it overrides it. Entries with unknown types or codes are
 * ignored.
 */
@file:JvmName("ParamPresenterKt")

package com.alberix.huilaidian.nagent.ui.activities.presenter

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.common.OpenType
import com.alberix.huilaidian.nagent.common.ParamType
import com.alberix.huilaidian.nagent.ta.TAInstance
import com.alberix.huilaidian.nagent.ta.trackEvent
import com.alberix.huilaidian.nagent.trans.respbean.ParamInfoRspParam

/**
 * Every flag is written unconditionally. A setting whose parameter was absent from the response is
 * stored as whatever `ParamBean` holds by default, not left unchanged.
 */
private fun updateParamNewValue(bean: ParamBean) {
    // The bean is tracked as JSON before any values are stored.
    TAInstance?.trackEvent("updateParamNewValue") {
        put("param_value", Gson().toJson(bean))
    }

    //是否比对用户编号
    AppConfig.setBooleanValue(Constants.KEY_IS_CHECK_USER_NO + AppConfig.phoneNo, bean.defaultIsCheckUserNo)

    //必须比对用户编号
    AppConfig.setBooleanValue(Constants.KEY_IS_MUST_CHECK_USER_NO + bean.userNo, bean.defaultIsMustCheckUserNo)

    //默认全部地域
    AppConfig.setBooleanValue(Constants.KEY_IS_OPEN_ALL_AREA, bean.defaultIsOpenAllArea)


    //默认全行
    Constants.KEY_IS_OPEN_ALL_BANK = bean.defaultIsOpenAllBank

    //是否开启电子签约
    AppConfig.setBooleanValue("KEY_SUPPORT_E_SIGN", bean.defaultSupportESign)

    //是否使用电子签约
    AppConfig.setStringValue("KEY_USE_E_SIGN", bean.defaultIsUseESign)

    //是否获取三元素验证
    AppConfig.setBooleanValue("KEY_IS_CHECK_THREE_ELEMENT", bean.defaultIsCheckThreeElement)

    //是否获取商户名验证
    AppConfig.setBooleanValue("KEY_IS_CHECK_MRCHANT_NAME", bean.defaultIsCheckCompany)

    //是否获取银行卡验证
    AppConfig.setBooleanValue("KEY_IS_CHECK_BANK_CARD", bean.defaultIsCheckBankCard)

    //是否获取第二个商户名验证
    AppConfig.setBooleanValue("KEY_IS_CHECK_THREE_COMPANY_NEXT", bean.defaultIsCheckCompanyNext)

    //是否获取第二个三元素验证
    AppConfig.setBooleanValue("KEY_IS_CHECK_THREE_ELEMENT_NEXT", bean.defaultIsCheckThreeElementNext)
}

/**
 * 获取参数内容并更新本地地区列表以及银行列表
 */
fun updateParam(isUpdateAreaParam: Boolean, isUpdateBankParam: Boolean, param: ParamInfoRspParam?) {

    // The bean starts with its defaults, and only the entries present in the response overwrite
    // them.
    val bean = ParamBean()

    // A null response or null list skips parsing, yet the persistence below still runs with the
    // defaults.
    if (param?.paramInfos != null) {
        for (info in param.paramInfos!!) {
            if (info.paramType == ParamType.TYPE_USER_NO.code) {
                //是否比对用户编号
                when (info.paramCode) {
                    "01" -> {
                        // A match is true only when the value equals `OpenType.OPEN.code`, so null
                        // counts as not open.
                        bean.defaultIsCheckUserNo = OpenType.OPEN.code == info.paramCodeValue
                    }
                    "02" -> {
                        bean.defaultIsMustCheckUserNo = OpenType.OPEN.code == info.paramCodeValue
                    }
                    else -> Unit
                }
            } else if (info.paramType == ParamType.TYPE_AREA_CODE.code) {
                //是否开通全国地域交易
                when (info.paramCode) {
                    "01" -> {
                        val paramCodeValue = info.paramCodeValue
                        bean.defaultIsOpenAllArea = (OpenType.OPEN.code == paramCodeValue)
                    }
                    "02" -> {
                        // Null area values are stored as empty strings instead of being skipped.
                        // Any such entry keeps the list non-empty and blocks the all-area
                        // fallback.
                        val paramCodeName = info.paramCodeValue
                        //地域地区代码
                        bean.areaCodes.add(paramCodeName ?: "")
                    }
                    else -> Unit
                }
            } else if (info.paramType == ParamType.TYPE_BANK_CODE.code) {
                //是否开通全部银行
                when (info.paramCode) {
                    "01" -> {
                        // Any value other than "1", including null, means all banks. For example,
                        // "1" gives false, while "0" or null gives true.
                        val paramCodeValue = info.paramCodeValue
                        //paramCodeValue等于“1”表示部分银行
                        bean.defaultIsOpenAllBank = "1" != paramCodeValue
                    }
                    "02" -> {
                        // Empty or null bank IDs are skipped, so the `!!` below cannot see a null.
                        if (!info.paramCodeValue.isNullOrEmpty()) {
                            val paramCodeName = info.paramCodeValue
                            //支持开通的银行ID列表
                            bean.bankIds.add(paramCodeName!!)
                        }
                    }
                    else -> {
                    }
                }
            } else if (info.paramType == ParamType.TYPE_E_CONTRACT_CODE.code) {
                when (info.paramCode) {
                    "01" -> {
                        val paramCodeValue = info.paramCodeValue
                        //是否开通电子签约
                        bean.defaultSupportESign = "1" == paramCodeValue
                    }
                    "02" -> {
                        // A missing value falls back to "1".
                        val paramCodeValue = info.paramCodeValue
                        //是否使用电子签约
                        bean.defaultIsUseESign = paramCodeValue ?: "1"
                    }
                    else -> Unit
                }
            }  else if (info.paramType == ParamType.TYPE_PARAM_CHECK.code) {
                // The five check flags each turn on only for the exact value "1".
                when (info.paramCode) {
                    "01" -> {
                        val paramCodeValue = info.paramCodeValue
                        //是否三元素验证
                        bean.defaultIsCheckThreeElement = "1" == paramCodeValue
                    }
                    "02" -> {
                        val paramCodeValue = info.paramCodeValue
                        bean.defaultIsCheckCompany = "1" == paramCodeValue
                    }
                    "03" -> {
                        val paramCodeValue = info.paramCodeValue
                        bean.defaultIsCheckBankCard = "1" == paramCodeValue
                    }
                    "04" -> {
                        val paramCodeValue = info.paramCodeValue
                        bean.defaultIsCheckCompanyNext = "1" == paramCodeValue
                    }
                    "05" -> {
                        val paramCodeValue = info.paramCodeValue
                        bean.defaultIsCheckThreeElementNext = "1" == paramCodeValue
                    }
                    else -> Unit
                }
            }
        }
    }

    // When the area list is stored and comes back empty, the all-area flag is forced to true. This
    // happens even if an "01" entry set it to false.
    if (isUpdateAreaParam) {
        //地域地区列表
        AppConfig.setStringValue(Constants.KEY_AREA_CODE_LIST + AppConfig.phoneNo, Gson().toJson(bean.areaCodes))
        //是否开通了全国地域
        if (bean.areaCodes.size == 0) bean.defaultIsOpenAllArea = true
    }

    // Runs after the area block and before the bank block. Its write to KEY_IS_OPEN_ALL_AREA
    // carries the area fallback set above, while the bank fallback below still stands.
    updateParamNewValue(bean)

    // The bank fallback runs after `updateParamNewValue`. An empty ID list therefore overrides the
    // `KEY_IS_OPEN_ALL_BANK` value that was just written from the bean.
    if (isUpdateBankParam) {
        //银行ID列表
        AppConfig.setStringValue("KEY_BANK_ID_LIST" + AppConfig.phoneNo, Gson().toJson(bean.bankIds))
        //是否开通了全部银行
        if (bean.bankIds.size == 0) Constants.KEY_IS_OPEN_ALL_BANK = true
    }
}
