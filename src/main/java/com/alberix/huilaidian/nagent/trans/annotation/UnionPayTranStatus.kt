/*
 * Decodes merchant transaction status codes to labelled constants in an enum type of its own, so
 * its values cannot be used in place of UnionPayPicStatus.StandardType, even though both share the
 * same codes and labels.
 */
package com.alberix.huilaidian.nagent.trans.annotation

import java.lang.annotation.Inherited
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * 功能：商户交易状态自定义注解
 */
@MustBeDocumented
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
@Retention(value = AnnotationRetention.RUNTIME)
@Inherited
annotation class UnionPayTranStatus {

    companion object {
        val NO_STANDARD = UnionPayTranStatus.StandardType.NO_STANDARD
        val STANDARD = UnionPayTranStatus.StandardType.STANDARD
        val PENDING = UnionPayTranStatus.StandardType.PENDING
    }

    enum class StandardType(val key: String, val value: String) {
        NO_STANDARD("0", "未达标"),
        STANDARD("1", "已达标"),
        PENDING("2", "修改待审核"),
        NO_DEFINED("-1", "未定义类型");

        companion object {
            /**
             * Takes a non-null code and checks every constant, e.g. "1" gives STANDARD, while an
             * empty or unknown code gives NO_DEFINED instead of throwing.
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
