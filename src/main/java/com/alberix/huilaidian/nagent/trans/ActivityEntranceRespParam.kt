/*
 * Response body listing activity entrances; activityList stays null when the answer omits it.
 */
package com.alberix.huilaidian.nagent.trans

/**
 * 活动入口：开通的活动
 */
class ActivityEntranceRespParam {
    var activityList: List<ActivityEntrance>? = null

    class ActivityEntrance {
        var activityType: String? = null
    }
}
