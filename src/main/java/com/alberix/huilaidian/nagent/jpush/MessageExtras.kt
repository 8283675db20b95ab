package com.alberix.huilaidian.nagent.jpush

/** 透传消息跟通知消息接收中，解析{@code extra}的专用内容实体 */
data class MessageExtras(
        /**
         * @see MessageType
         * */
        @MessageTypeAn var type: String? = null,
        var needSound: Boolean? = null,
        var soundValue: String? = null,
        var usrMsgId: String? = null,
        var webUrl: String? = null
)
