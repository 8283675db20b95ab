/*
 * Holds the open-card registration status as a string, which is null until it is set.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class OpenCardStatusParam (


    /**
     * 开卡注册状态
     */
     var openCardRegisterStatus:String?=null,
)
