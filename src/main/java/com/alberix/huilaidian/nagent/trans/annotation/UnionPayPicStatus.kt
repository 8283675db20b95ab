/*
 * Decodes standard-status codes "0", "1" and "2" into an enum that carries a display label, and
 * falls back to NO_DEFINED for any other code. The companion re-exposes three constants for
 * shorter access.
 */
package com.alberix.huilaidian.nagent.trans.annotation

import java.lang.annotation.Inherited
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention
import kotlin.annotation.Target

@MustBeDocumented
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
@Retention(value = AnnotationRetention.RUNTIME)
@Inherited
annotation class UnionPayPicStatus {
    companion object {
        val NO_STANDARD = UnionPayPicStatus.StandardType.NO_STANDARD
        val STANDARD = UnionPayPicStatus.StandardType.STANDARD
        val PENDING = UnionPayPicStatus.StandardType.PENDING
    }

    enum class StandardType(val key: String, val value: String) {
        NO_STANDARD("0", "未达标"),
        STANDARD("1", "已达标"),
        PENDING("2", "修改待审核"),
        NO_DEFINED("-1", "未定义类型");

        companion object {
            /**
             * Scans the constants in order, e.g. "2" gives PENDING and "3" gives NO_DEFINED; since
             * NO_DEFINED's own key is "-1", passing "-1" returns it as well.
             */
            fun getStandardTypeByKey(statusCode: String): StandardType {
                StandardType.values().forEach {
                    if (statusCode == it.key) {
                        return it
                    }
                }
                return NO_DEFINED
            }
        }
    }
}
