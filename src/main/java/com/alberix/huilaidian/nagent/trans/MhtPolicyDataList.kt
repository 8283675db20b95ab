/*
 * Mutable holder for a merchant's policy, subsidy limit, star rating and rate data; every field is
 * nullable and starts null, so readers must handle absence. Most numeric-looking values, such as
 * counts and limits, are kept as strings.
 */
package com.alberix.huilaidian.nagent.trans

class MhtPolicyDataList {

    var usedLimitOut: String? = null
    var orgSubsidyLimitDay: String? = null
    var shopName: String? = null
    var policyBeginTime: String? = null
    var orgSubsidyCount: String? = null
    var shPeriodIdCount: String? = null
    var shSubsidyCount: String? = null
    var subsidyLimit: String? = null
    var totalLimit: String? = null
    var shUsedLimit: String? = null
    var busiPolicyCode: String? = null
    var busiPolicyName: String? = null
    var busiEquipCode: String? = null
    var showStar: String? = null
    var busiPolicyType: Number? = null
    var shSubsidyLimit: String? = null
    var policyEndTime: String? = null
    var usedLimit: String? = null
    var shSubsidyIdCount: String? = null
    var mhtBeginTime: String? = null
    var subsidyIdCount: String? = null
    var orgInfo: String? = null
    var orgSubsidyIdCount: String? = null
    var busiPolicyPtlName: String? = null
    var mhtEndTime: String? = null
    var busiPolicyPtlCode: String? = null
    var subsidyCount: String? = null
    /**
     * Typed as Number, so it must be converted to a String before LimitType.getNameByCode can look
     * it up.
     */
    var subsidyLimitType: Number? = null
    var starInfo: String? = null
    var billDay: String? = null
    var starLevel: String? = null
    var starTotal: String? = null
    var orgUsedLimitDay: String? = null
    var subsidyLimitOut: String? = null
    var internalShopCode: String? = null
    /**
     * Nested lists stay null rather than empty when not set.
     */
    var policySubsidy: List<PolicySubsidyList>? = null
    var rateInfo:List<RateInfoList>? = null
    var starUpInfo:String? = null
}
