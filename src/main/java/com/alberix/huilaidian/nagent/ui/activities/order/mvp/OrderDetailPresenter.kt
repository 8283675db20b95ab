/*
 * Marks an order delivered, then reloads its trade info so the view gets the updated order. The
 * equipment service does the status update, and the trade service fetches the order info. Both
 * calls are chained with flatMap in one subscription that runs on io, is observed on the main
 * thread and is passed to autoClose; onDestroy calls disposableClose.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

import com.alberix.huilaidian.nagent.trans.IEquipService
import com.alberix.huilaidian.nagent.trans.ITradeService
import com.alberix.huilaidian.nagent.trans.OrderEquipUpdateReq
import com.alberix.huilaidian.nagent.trans.TradeOrderInfoReq
import com.alberix.huilaidian.nagent.trans.TradeOrderInfoResp
import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipUpdateParams
import com.alberix.huilaidian.nagent.trans.reqbean.TradeOrderInfoParams
import com.alberix.huilaidian.nagent.ui.bean.GoodsStatus
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.disposableClose
import com.alberix.huilaidian.nagent.util.subscribeBy

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OrderDetailPresenter(val view: IOrderDetailView) : IOrderDetailPresenter {
    private val service: IEquipService
    private val tradeService: ITradeService

    init {
        service = IEquipService.newService()
        tradeService = ITradeService.newService()
    }

    /**
     * Every failure ends in onDeliveriedFail: an error from either call, a refused update, or an
     * order info response with no respDetail.
     */
    override fun goodsDeliveried(orderNo: String) {
        service.orderEquipUpdate(
                OrderEquipUpdateReq().apply {
                    reqBody = OrderEquipUpdateParams(orderNo = orderNo, goodsStatus = GoodsStatus.DELIVERIED.code)
                }
        ).flatMap {
            // reload the order info after the status update; a refused update is passed on with
            // its code and message, so the view reports that failure
            if (!it.isSuccess) Observable.just(TradeOrderInfoResp().apply { respCode = it.respCode; respMsg = it.respMsg })
            else tradeService.orderInfo(
                    TradeOrderInfoReq().apply {
                        reqBody = TradeOrderInfoParams(orderNo)
                    }
            )
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(view,
                        onError = {
                            view.onDeliveriedFail("通讯过程中异常")
                        },
                        onNext = {
                            it.respDetail?.let {
                                // Only a response with respDetail counts as delivered; the
                                // response built above for a refused update never has one.
                                view.onDeliveriedSuccess(it)
                            } ?: run {
                                // Inside run, it is the outer response and not respDetail, so the
                                // refused update's message or the order info message is shown,
                                // with null as an empty string.
                                view.onDeliveriedFail(it.respMsg ?: "")
                            }
                        }
                )
                .autoClose(this)
    }

    override fun onDestroy() {
        disposableClose()
    }
}
