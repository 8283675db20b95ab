/*
 * Drives an order payment screen through its view: it loads order details, starts a payment and
 * polls its status, and runs one-off status queries. Network calls are subscribed on the io
 * scheduler, and results reach the view on the main thread. orderPayAndQuery chains three steps:
 * the pay request, a first status query, and, when needed, a 5-second polling stream from
 * repeatQuery. continueQuery ends that polling when the order is paid or has failed, or once
 * 180000 ms have passed since the start timestamp. Subscriptions are passed to autoClose(this),
 * and onDestroy calls disposableClose.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

import com.alberix.huilaidian.nagent.trans.IEquipService
import com.alberix.huilaidian.nagent.trans.ITradeService
import com.alberix.huilaidian.nagent.trans.OrderPayQueryReq
import com.alberix.huilaidian.nagent.trans.OrderPayQueryResp
import com.alberix.huilaidian.nagent.trans.OrderPayReq
import com.alberix.huilaidian.nagent.trans.TradeOrderInfoReq
import com.alberix.huilaidian.nagent.trans.reqbean.OrderPayParams
import com.alberix.huilaidian.nagent.trans.reqbean.OrderPayQueryParams
import com.alberix.huilaidian.nagent.trans.reqbean.TradeOrderInfoParams
import com.alberix.huilaidian.nagent.ui.bean.OrderStatus
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.disposableClose
import com.alberix.huilaidian.nagent.util.subscribeBy

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class OrderPayPresenter(val view: IOrderPayView) : IOrderPayPresenter {

    /**
     * Holds the pay-and-poll chain, so a new orderPayAndQuery call or the chain's own handlers can
     * dispose it.
     */
    private var mPayQueryDisposable: Disposable? = null

    /**
     * Holds the single status query from orderQuery, which each call replaces.
     */
    private var mQueryDisposable: Disposable? = null

    private val service: IEquipService = IEquipService.newService()

    private val tradeService: ITradeService  = ITradeService.newService()

    /**
     * A status equal to PAID's code calls onPaySuccess. Any other code is mapped to an
     * OrderStatus, falling back to PAYMENT_FAIL when it is unknown or null. The message prefers
     * payResult, then respMsg, then an empty string.
     */
    private fun callViewPayResult(it : OrderPayQueryResp){
        val payQueryDetail = it.respDetail
        val orderStatus = payQueryDetail?.orderStatus
        if (orderStatus ==OrderStatus.PAID.code){
            view.onPaySuccess()
        }else{
            val status = OrderStatus.getStatusByCode(orderStatus)?: OrderStatus.PAYMENT_FAIL
            val msg = payQueryDetail?.payResult ?: it.respMsg ?: ""
            view.onPayQueryFail(status,msg)
        }
    }

    /**
     * Returns true while polling should go on. The checks run in order, so a PAID code wins even
     * when isSuccess is false. A null or unsuccessful response, or a PAYMENT_FAIL code, is
     * reported as a failure, and only then is elapsed time checked. Example: with startTime 1000
     * and queryTime 180000, a clock of 181000 gives 180000 <= 180000, so polling continues. At
     * 181001 it stops without notifying the view.
     */
    private fun continueQuery(it: OrderPayQueryResp? , startTime: Long,queryTime : Int): Boolean {
        val curTime = System.currentTimeMillis()
        val payQueryDetail = it?.respDetail
        val orderStatus = payQueryDetail?.orderStatus
        when {
            //支付成功，更新UI，停止付款状态轮询
            orderStatus == OrderStatus.PAID.code -> {
                view.onPaySuccess()
                return false
            }
            //请求异常或支付失败，停止轮询
            it == null || !it.isSuccess() || orderStatus == OrderStatus.PAYMENT_FAIL.code -> {
                view.onPayFail(status = OrderStatus.PAYMENT_FAIL, message = it?.respMsg ?: "")
                return false;
            }
            //继续轮询，返回true时
            (curTime - startTime) <= queryTime -> {
                return true
            }
            else -> {
                //超时，停止轮询
                return false
            }
        }
    }

    private fun repeatQuery(orderNo: String,payNo : String,startTime: Long,queryTime: Int): Observable<OrderPayQueryResp> {
        // The interval emits at 0 s, so the first query fires right away and then every 5 s.
        // flatMap does not wait for one response before sending the next request.
        return Observable.interval(0, 5, TimeUnit.SECONDS)  //每5s请求一次，无限循环
            .flatMap {
                val req = OrderPayQueryReq()
                req.reqBody = OrderPayQueryParams(orderNo, payNo)
                service.orderPayQuery(req)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .takeUntil {//continueQuery返回false时结束轮询
                // takeUntil passes the stopping response downstream before completing, so the
                // final result still reaches onNext in orderPayAndQuery.
                !continueQuery(it,startTime,queryTime)
            }
    }

    override fun getOrderDetail(orderNo: String){
        val req = TradeOrderInfoReq()
        req.reqBody = TradeOrderInfoParams().apply { this.orderNo = orderNo }
        // Details count as success only when the response succeeds, has a detail, and its status
        // is WAITING_PAY or PROCESSING. Every other status goes to onDetailFail with the detail,
        // which may be null.
        tradeService.orderInfo(req)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                view,
                onError = {
                    view.hideProgress()
                    view.onDetailError(it)
                },
                onNext = {
                    val detail =  it.respDetail
                    val status = OrderStatus.getStatusByCode(detail?.orderStatus)
                    if (it.isSuccess() && detail != null
                        && (status == OrderStatus.WAITING_PAY || status == OrderStatus.PROCESSING))
                        view.onDetailSuccess(detail = detail)
                    else view.onDetailFail(detail = detail, msg = it.respMsg?:"")
                }
            )
            .autoClose(this)
    }
    /**
     * 支付接口
     */
    override fun orderPayAndQuery(orderNo: String) {
        // The lambdas below capture and reassign startTime and payNo. startTime is replaced by the
        // pay response's timestamp when one is present.
        var startTime = System.currentTimeMillis()
        // count is local to this call, so the three-error limit starts from zero on each
        // orderPayAndQuery.
        var count = 0 //错误次数
        var payNo = ""

        // A null field makes the dispose call a no-op, and an already disposed chain is left
        // alone. In effect, any live previous chain is stopped before the field is reassigned.
        if(mPayQueryDisposable == null || mPayQueryDisposable?.isDisposed == false){
            mPayQueryDisposable?.dispose()
        }
        val req = OrderPayReq()
        req.reqBody = OrderPayParams(orderNo)
        mPayQueryDisposable = service.orderPay(req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())  //后面在主线程更新ui，这里切换到主线程
            .flatMap {
                val payDetail = it.respDetail
                startTime = it.timestamp?.toLong() ?: System.currentTimeMillis() //记录下单、查询轮询起始时间戳
                payNo = payDetail?.payNo ?: ""
                // The view gets payNo and payUrl before the first status query is sent.
                view.onGetPayNo(payNo, payUrl = payDetail?.payUrl ?: "")
                //创建一个新的Observable，返回第一次查询订单的结果
                val queryReq = OrderPayQueryReq()
                queryReq.reqBody = OrderPayQueryParams(payDetail?.orderNo ?: "", payNo)
                service.orderPayQuery(queryReq).subscribeOn(Schedulers.io()) //切换到子线程
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap{
                // The first query result decides what happens next. Either the stream ends empty,
                // or polling passes to repeatQuery with the same startTime and the 180000 ms
                // limit.
                if(!continueQuery(it,startTime,180000)) Observable.empty()   //180s超时
                else repeatQuery(it.respDetail?.orderNo ?: "",it.respDetail?.payNo ?: "",startTime,180000)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())  //后面在主线程更新ui，这里切换到主线程
            .subscribeBy(
                view,
                onError = {
                    view.onPayQueryError(it)
                    count++
                    if (count == 3) { //3次错误后，停止查询
                        if(mPayQueryDisposable == null || mPayQueryDisposable?.isDisposed == false){
                            mPayQueryDisposable?.dispose()
                        }
                    }
                },
                onNext = { //收到查询的结果，并视情况停止轮询
                    if(!it.isSuccess() || it.respDetail?.orderStatus == OrderStatus.PAID.code
                        || it.respDetail?.orderStatus == OrderStatus.PAYMENT_FAIL.code){
                        // Disposes the chain on an unsuccessful, paid or failed response.
                        // continueQuery has already reported each of these outcomes to the view.
                        if(mPayQueryDisposable == null || mPayQueryDisposable?.isDisposed == false){
                            mPayQueryDisposable?.dispose()
                        }
                    }
                }
            )
        // Registers the stored pay chain with autoClose(this), alongside the other subscriptions
        // of this presenter.
        mPayQueryDisposable?.autoClose(this)
    }
    /**
     * 查询支付结果的接口
     */
    override fun orderQuery(orderNo: String, payNo: String) {
        // Uses the same dispose-before-replace guard as orderPayAndQuery, so an earlier live query
        // is stopped before a new one starts.
        if(mQueryDisposable == null || mQueryDisposable?.isDisposed == false){
            mQueryDisposable?.dispose()
        }
        val req = OrderPayQueryReq()
        req.reqBody = OrderPayQueryParams(orderNo, payNo)
        mQueryDisposable = service.orderPayQuery(req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy (
                view,
                onError = {
                    view.hideProgress()
                    view.onPayQueryError(it)
                },
                onNext = {
                    callViewPayResult(it)
                }
            )
        mQueryDisposable?.autoClose(this)
    }

    override fun onDestroy() {
        disposableClose()
    }
}
