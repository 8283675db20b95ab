/*
 * Maps activity records and incentive-type codes to each other. A shared, mutable list of activity
 * records is searched by name to find an id. A nested enum pairs each code with a display label,
 * and NO_DEFINED is the fallback for any code or label it does not list. The companion's aliases
 * let callers reach three constants without naming the enum.
 */
package com.alberix.huilaidian.nagent.trans.annotation

import com.alberix.huilaidian.nagent.ui.activities.unionpayactivite.ActivityDetail
import java.lang.annotation.Inherited
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * 功能：自定义注解
 */
@MustBeDocumented
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
@Retention(value = AnnotationRetention.RUNTIME)
@Inherited
annotation class UnionPayActivityType {

    companion object {
        /**
         * Shared by every caller; until it is assigned real records, every name lookup returns
         * "-1".
         */
        var activities: List<ActivityDetail>? = emptyList()

        val VOICE_BROADCAST_AWARD = UnionPayActivityType.ActivityType.VOICE_BROADCAST_AWARD
        val LIGHTWEIGHT_SCAN_CODE_AWARD = UnionPayActivityType.ActivityType.LIGHTWEIGHT_SCAN_CODE_AWARD
        val GROUP_CODE_PLATE_AWARD = UnionPayActivityType.ActivityType.GROUP_CODE_PLATE_AWARD

        /**
         * Returns the id of the first record whose name equals the argument, so a duplicate name
         * resolves to the earlier record; a null list or no match gives "-1".
         */
        fun getActivityIdByName(activityName: String?): String? {
            this.activities?.forEach {
                if (it.name == activityName) {
                    return it.id
                }
            }
            return "-1"
        }
    }

    enum class ActivityType(val key: String, val value: String) {
        LIGHTWEIGHT_SCAN_CODE_AWARD("03", "轻型扫码终端商户激励"),
        VOICE_BROADCAST_AWARD("02", "语音播报设备商户激励"),
        GROUP_CODE_PLATE_AWARD("01", "聚合码牌商户激励"),
        NO_DEFINED("-1", "未定义类型");

        companion object {
            /**
             * Scans constants in declaration order, e.g. "02" gives VOICE_BROADCAST_AWARD, while
             * null or "04" gives NO_DEFINED.
             */
            fun getActivityTypeByKey(statusCode: String?): ActivityType {
                ActivityType.values().forEach {
                    if (statusCode == it.key) {
                        return it
                    }
                }
                return NO_DEFINED
            }

            /**
             * Needs an exact match on the Chinese label, so any other spelling falls through to
             * NO_DEFINED.
             */
            fun getActivityTypeByValue(typeValue: String?): ActivityType {
                ActivityType.values().forEach {
                    if (typeValue == it.value) {
                        return it
                    }
                }
                return NO_DEFINED
            }
        }
    }
}
