/*
 * Plain holder for one activity's id and name, both nullable.
 */
package com.alberix.huilaidian.nagent.ui.activities.unionpayactivite

/**
 * 云闪付活动：编号与名称
 */
class ActivityDetail {
    var id: String? = null
    var name: String? = null
}
