/*
 * Holds one activity's identity, details and three switches; each open check treats any value
 * other than "0", null included, as switched on.
 */
package com.alberix.huilaidian.nagent.ui.activities.unionpayactivite

/**
 * 云闪付活动参数：活动编号、名称、活动类型及各开关（"0" 为关闭）
 */
class ActivitiesBean {
    var activityId: String = ""
    var activityName: String? = null
    var activityDetail: ArrayList<ActivityDetail>? = null
    var tradeSwitch: String? = null//交易展示开关
    var picSwitch: String? = null//图片展示开关
    var submitSwitch: String? = null//提交开关

    fun openTradeSwitch() = tradeSwitch != "0"

    fun openPicSwitch() = picSwitch != "0"

    fun openSubmit() = submitSwitch != "0"
}
