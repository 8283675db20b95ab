/*
 * Presenter that sends SMS verification-code requests and calls the e-sign auth-code service,
 * routing results to the view. Each service call runs asynchronously and is tied to this
 * presenter's lifetime through autoClose.
 */
package com.alberix.huilaidian.nagent.ui.widget.dialog.econtract

import com.alberix.huilaidian.nagent.trans.IEsignService
import com.alberix.huilaidian.nagent.trans.impl.SendMessageInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.SendMessageInterface
import com.alberix.huilaidian.nagent.trans.reqbean.EsignReq
import com.alberix.huilaidian.nagent.trans.reqbean.EsignReqParam
import com.alberix.huilaidian.nagent.trans.reqbean.SendMessReqBean
import com.alberix.huilaidian.nagent.trans.respbean.ESiginRespParam
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

class EContractPressenter(var mView: EcontractView) : EContractInterface {
    private var sendMessServeImpl: SendMessageInterface = SendMessageInterfaceImpl(mView)
    var esignService:IEsignService = IEsignService.newService()

    override fun getVerifyCode(init: SendMessReqBean.() -> Unit) {
        var sendReoBean = SendMessReqBean()
        init(sendReoBean)
        // Applied after the caller's init block, so any phoneCode or smsType the caller sets is
        // overwritten.
        sendReoBean.phoneCode = "86"
        sendReoBean.smsType = "11"
        sendMessServeImpl.sendMsg(sendReoBean) { }
    }

    override fun authCode(param: EsignReqParam) {
        // The request body is the caller's param itself, wrapped in a fresh EsignReq.
        esignService.authCode(EsignReq().apply { this.reqBody = param })
                .async()
                .subscribeBy(mView,{
                    TLog.d("javaClass","ocrInfoQuery","-107:通讯过程中异常")
                    mView.onFail("-107","通讯过程中异常")
                },onNext = {
                    mView.hideProgress()
                    if (param.type == "1"){
                        mView.getAuthcodeSucess()
                    }else{
                        mView.authSucess(it.respDetail ?: ESiginRespParam())
                    }
                }).autoClose(this)
    }
}
