/*
 * Starts loading a merchant's detail for an activity; it returns nothing directly.
 */
package com.alberix.huilaidian.nagent.ui.activities.unionpayactivite

/**
 * 云闪付活动商户详情
 */
interface UnionDetailInterface {
    fun getMerchantDetail(merchantNo: String?, activityId: String?)
}
