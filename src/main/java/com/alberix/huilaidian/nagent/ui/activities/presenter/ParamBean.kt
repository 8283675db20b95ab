/*
 * Holds default onboarding parameters: area and bank code lists that start empty, the user's phone
 * number, and feature flags.
 */
package com.alberix.huilaidian.nagent.ui.activities.presenter

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.common.isEMSPlatFormCode

import java.util.ArrayList

class ParamBean {
    val areaCodes: ArrayList<String> = arrayListOf()//地区编码
    val bankIds: ArrayList<String> = arrayListOf()//支持的银行编码
    /**
     * Falls back to an empty string when AppConfig has no phone number, and is read only once, at
     * construction.
     */
    val userNo: String = AppConfig.phoneNo ?: ""
    /**
     * Both phone-check flags start true only when isEMSPlatFormCode matches "02".
     */
    var defaultIsCheckUserNo: Boolean = isEMSPlatFormCode("02")//是否验证手机号
    var defaultIsMustCheckUserNo: Boolean = isEMSPlatFormCode("02")//是否必须验证手机号
    var defaultIsCheckThreeElement: Boolean = false//是否三要素验证
    var defaultIsCheckCompany: Boolean = false//是否开通公司
    var defaultIsOpenAllArea: Boolean = true//是否开户全地区
    var defaultIsOpenAllBank: Boolean = true//是否开户全银行
    var defaultSupportESign: Boolean = true//是否支持e签宝
    var defaultIsUseESign: String = "1"//e签宝的人脸类型
    var defaultIsCheckBankCard: Boolean = true//是否验证结算卡
    var defaultIsCheckThreeElementNext: Boolean = true//三要素验证接口默认开通
    var defaultIsCheckCompanyNext: Boolean = true//开通公司接口默认开通
}
