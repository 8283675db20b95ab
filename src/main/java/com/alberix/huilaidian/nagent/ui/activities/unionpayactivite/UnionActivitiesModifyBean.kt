/*
 * Pairs one request object, created once and returned by getReqBean, with two switches read from
 * AppConfig. The submit switch is on when unset; the user-number check is off when unset, and its
 * key appends the current phone number, so each phone keeps its own setting.
 */
package com.alberix.huilaidian.nagent.ui.activities.unionpayactivite

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.trans.ModifyUnionMerchantReqParam

/**
 * 云闪付活动商户资料修改：提交的请求参数和页面开关
 */
class UnionActivitiesModifyBean {
    private val reqBean = ModifyUnionMerchantReqParam()

    fun getReqBean(): ModifyUnionMerchantReqParam = reqBean

    /** 审核代提交（提交人姓名、手机号）是否开启，与详情页底部按钮同一开关 */
    fun isOpenSubmit(): Boolean = AppConfig.getBooleanValue(KEY_UNION_ACTIVITIES_SUBMIT_SWITCH, true)

    /** 是否校验邮政工号，与进件页同一机构参数 */
    fun isCheckUserNo(): Boolean =
        AppConfig.getBooleanValue(Constants.KEY_IS_CHECK_USER_NO + AppConfig.getPhoneNo(), false)
}
