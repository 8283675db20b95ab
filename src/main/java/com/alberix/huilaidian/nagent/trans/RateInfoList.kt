/*
 * Carries one payment way's standard, execution and subsidy rates as strings.
 */
package com.alberix.huilaidian.nagent.trans

class RateInfoList {
    //支付方式
    var payWay: String? = null
    //标准费率
    var standardRate: String? = null
    //监管执行费率
    var executionRate: String? = null
    //优惠费率
    var subsidyRate: String? = null
}
