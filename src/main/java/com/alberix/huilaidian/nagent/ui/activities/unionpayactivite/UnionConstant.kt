/*
 * Holds the preference keys for union activity settings and helpers that map activity type ids to
 * display names and back, using activity configuration read through AppConfig.
 * getActivitiesTypeByName searches only the single current activity bean. getActivitiesTypeName
 * searches a map of beans keyed by activity id, falling back to the stored activity id when none
 * is passed.
 */
package com.alberix.huilaidian.nagent.ui.activities.unionpayactivite

import com.alberix.huilaidian.nagent.AppConfig

const val KEY_HAS_UNION_ACTIVITIES = "KEY_HAS_UNION_ACTIVITIES"
const val KEY_HAS_UNION_ACTIVITIES_HLJ = "KEY_HAS_UNION_ACTIVITIES_HLJ"
const val KEY_UNION_ACTIVITIES_BEAN = "KEY_UNION_ACTIVITIES_BEAN"
const val KEY_UNION_ACTIVITIES_BEAN_ALL = "KEY_UNION_ACTIVITIES_BEAN_ALL"
const val KEY_UNION_ACTIVITIES_BEAN_HLJ = "KEY_UNION_ACTIVITIES_BEAN_HLJ"
const val KEY_UNION_ACTIVITIES_ID = "KEY_UNION_ACTIVITIES_ID"
const val KEY_UNION_ACTIVITIES_SHOW_PIC_SWITCH = "KEY_UNION_ACTIVITIES_SHOW_PIC_SWITCH"
const val KEY_UNION_ACTIVITIES_SHOW_TRADE_SWITCH = "KEY_UNION_ACTIVITIES_SHOW_TRADE_SWITCH"
const val KEY_UNION_ACTIVITIES_SUBMIT_SWITCH = "KEY_UNION_ACTIVITIES_SUBMIT_SWITCH"

/**
 * Returns the id of the first detail whose name equals typeName, or null when typeName or the
 * detail list is null or empty, or when nothing matches.
 */
fun getActivitiesTypeByName(typeName: String?): String? {
    val details = AppConfig.getActivityBean()?.activityDetail
    if (!typeName.isNullOrEmpty() && !details.isNullOrEmpty()) {
        details.forEach {
            if (it.name == typeName) {
                return it.id
            }
        }
    }
    return null
}

fun getActivitiesTypeName(type: String?, activityId: String? = null): String {
    // An explicit non-empty activityId wins, while null or "" falls back to the id saved under
    // KEY_UNION_ACTIVITIES_ID.
    val id = if (activityId.isNullOrEmpty()) {
        AppConfig.getStringValue(KEY_UNION_ACTIVITIES_ID)
    } else {
        activityId
    }
    val details = AppConfig.getActivityBeanAll()?.get(id)?.activityDetail
    if (!type.isNullOrEmpty() && !details.isNullOrEmpty()) {
        details.forEach {
            if (it.id == type) {
                // A match with a null name yields "", the same as no match, so callers cannot tell
                // the two apart.
                return it.name ?: ""
            }
        }
    }
    return ""
}

/**
 * 判断活动页面(二维码弹窗,顾客的交易流水)是否显示流水
 */
fun isShowTransInfoUrl(activityId: String?): Boolean {
    // Only these two ids return false, and null or any other id returns true.
    return when (activityId) {
        "1001" -> false
        "1002" -> false
        else -> true
    }
}
