/*
 * Fetches agent lists, agent trade details, agent trade lists and single trade details from
 * apiService on behalf of a view. Each method works the same way: it wraps a request bean in an
 * AgentReq envelope, shows the view's progress indicator, runs the call through async(), and
 * passes the subscription to autoClose with this instance. In onNext it hides the progress
 * indicator and hands the response's respDetail to the callback. A null respDetail is replaced by
 * a new AgentRspBean, so callbacks never receive null.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.AgentReq
import com.alberix.huilaidian.nagent.trans.interfaces.AgentInterface
import com.alberix.huilaidian.nagent.trans.reqbean.AgentReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AgentRspBean
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

/**
 * mView serves as the progress owner and is also passed to subscribeBy; onNext reads the property
 * when it runs, so reassigning mView also affects a request that is already in flight.
 */
class AgentInterfaceImpl(var mView: IBaseView): IBaseImpl(), AgentInterface {
    override fun getAgentList(onSuccess: ((result: AgentRspBean) -> Unit)) {
        // getAgentList takes no caller input and sends a freshly built AgentReqBean with its
        // default field values.
        val request = AgentReqBean()

        mView.showProgress(null)
        val param = AgentReq()
        param.reqBody = request
        apiService.agentList(param)
            .async() // 切换线程，默认异步执行
            .subscribeBy(
                mView,
                onNext = {
                    mView.hideProgress()
                    // respDetail 为空时使用默认的 AgentRspBean
                    onSuccess(it.respDetail ?: AgentRspBean())
                }
            )
            .autoClose(this)
    }

    /**
     * 获取代理商交易详情
     */
    override fun getAgentTradeDetail(bean: AgentReqBean?, onSuccess: ((result: AgentRspBean) -> Unit)) {
        // Unlike getAgentList, this sends the caller's bean as it is; a null bean leaves reqBody
        // null.
        mView.showProgress(null)
        val param = AgentReq()
        param.reqBody = bean
        apiService.agentTradeDetail(param)
            .async() // 切换线程，默认异步执行
            .subscribeBy(
                mView,
                onNext = {
                    mView.hideProgress()
                    onSuccess(it.respDetail ?: AgentRspBean())
                }
            )
            .autoClose(this)
    }

    /**
     * 获取代理商交易列表
     */
    override fun getAgentTradeList(bean: AgentReqBean?, onSuccess: ((result: AgentRspBean) -> Unit)) {
        mView.showProgress(null)
        val param = AgentReq()
        param.reqBody = bean
        apiService.agentTradeList(param)
            .async() // 切换线程，默认异步执行
            .subscribeBy(
                mView,
                onNext = {
                    mView.hideProgress()
                    onSuccess(it.respDetail ?: AgentRspBean())
                }
            )
            .autoClose(this)
    }

    /**
     * 获取交易详情
     */
    override fun getTradeDetail(bean: AgentReqBean?, onSuccess: ((result: AgentRspBean) -> Unit)) {
        mView.showProgress(null)
        val param = AgentReq()
        param.reqBody = bean
        apiService.tradeDetail(param)
            .async() // 切换线程，默认异步执行
            .subscribeBy(
                mView,
                onNext = {
                    mView.hideProgress()
                    onSuccess(it.respDetail ?: AgentRspBean())
                }
            )
            .autoClose(this)
    }
}
