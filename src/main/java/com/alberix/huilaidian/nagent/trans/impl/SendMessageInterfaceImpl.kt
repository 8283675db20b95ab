/*
 * Sends a message request while a progress prompt is shown. sendMsg shows the prompt, fixes the
 * country code and wraps the bean with the sign type. When a response arrives, it hides the prompt
 * and runs the caller's callback.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.SendMessageReq
import com.alberix.huilaidian.nagent.trans.interfaces.SendMessageInterface
import com.alberix.huilaidian.nagent.trans.reqbean.SendMessReqBean
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

/**
 * 实现发送信息功能的实体
 */
class SendMessageInterfaceImpl(var mView: IBaseView) : IBaseImpl(), SendMessageInterface {

    /**
     * 发送信息实现逻辑
     */
    override fun sendMsg(bean: SendMessReqBean,signType:String,onNext:()->Unit) {
        mView?.showProgress("请稍等......")
        // This overwrites the caller's bean, so any phoneCode set beforehand is replaced by 86.
        bean.phoneCode = "86"
        apiService
            .sendMsg(SendMessageReq().apply {
                this.signType = signType
                this.reqBody = bean
            })
            .async()
            .subscribeBy(mView, onNext={
                mView?.hideProgress()
                onNext()
            }).autoClose(this)
    }
}
