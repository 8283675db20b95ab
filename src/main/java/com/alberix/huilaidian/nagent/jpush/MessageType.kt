package com.alberix.huilaidian.nagent.jpush

/**
 * 推送消息类型，对应 extra 中的 type
 */
enum class MessageType(val code: String) {
    /** 消息中心通知 */
    MESSAGE_CENTER_NOTICE("MESSAGE_CENTER_NOTICE"),

    /** 账单通知 */
    BILLING_NOTICE("BILLING_NOTICE"),

    /** 申诉通知 */
    APPEAL_NOTICE("APPEAL_NOTICE")
}
