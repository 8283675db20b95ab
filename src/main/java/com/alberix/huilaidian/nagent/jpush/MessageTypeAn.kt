package com.alberix.huilaidian.nagent.jpush

/**
 * 标注取值为 [MessageType.code] 的字段
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
annotation class MessageTypeAn
