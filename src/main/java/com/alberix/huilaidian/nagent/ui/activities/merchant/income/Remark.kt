package com.alberix.huilaidian.nagent.ui.activities.merchant.income

/**
 * 字段的图片备注序号
 */
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
annotation class Remark(val key: Int)
