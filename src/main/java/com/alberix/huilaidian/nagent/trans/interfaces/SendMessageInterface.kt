package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.reqbean.SendMessReqBean

/**
 * 发送短信验证码
 */
interface SendMessageInterface {
    /**
     * signType 见 PublicReq.signType，默认 02（登录后保存的密钥签名）；未登录时传 01
     */
    fun sendMsg(bean: SendMessReqBean, signType: String = "02", onNext: () -> Unit)
}
