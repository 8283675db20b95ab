/*
 * Answers the order-list presenter calls from fixed in-memory data rather than a remote call.
 * getOrderList builds a response holding three sample orders, waits two seconds on an RxJava
 * timer, and hands the response to the view on the Android main thread. goodsDeliveried takes the
 * same delay-then-callback path but reports success with no payload. Each subscription is handed
 * to autoClose with this presenter as the owner.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

import com.alberix.huilaidian.nagent.trans.OrderEquipDetailResp
import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipListParam
import com.alberix.huilaidian.nagent.ui.bean.GoodsInfo
import com.alberix.huilaidian.nagent.ui.bean.GoodsStatus
import com.alberix.huilaidian.nagent.ui.bean.OrderEquipDetail
import com.alberix.huilaidian.nagent.ui.bean.OrderInfo
import com.alberix.huilaidian.nagent.ui.bean.OrderStatus
import com.alberix.huilaidian.nagent.util.autoClose

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * The view is an overriding val because IMainOrderListPresenter declares mView, and both callbacks
 * below reach the view only through it.
 */
class TestMainOrderListPresenter(override val mView: IMainOrderListView): IMainOrderListPresenter {
    override fun getOrderList(init: (FilterParams) -> Unit) {

        // Built eagerly on the calling thread on every call. The subscriber lambda captures this
        // instance rather than receiving it through the stream.
        val resp = OrderEquipDetailResp().apply {
            respCode = "0000"
            respDetail = OrderEquipDetail().apply {
                totalSize = 1
                orderInfos = mutableListOf<OrderInfo>().apply {
                    // First sample: the order is still PROCESSING while its goods are already
                    // DELIVERIED. No tradeTime or goodsTime is set, so those stay at OrderInfo's
                    // defaults.
                    add(OrderInfo().apply {
                        mrchName = "张三的小店"
                        mrchPhoneNo = "13800000000"
                        // Counts and amounts are strings, for example goodsNum "4" and orderAmt
                        // "1066.00", so any arithmetic on them has to parse them first.
                        goodsInfos = mutableListOf<GoodsInfo>().apply {
                            add(GoodsInfo().apply {
                                modelCode = "云码枪POS"
                                goodsNum = "4"
                            })
                            add(GoodsInfo().apply {
                                modelCode = "云音箱"
                                goodsNum = "4"
                            })
                        }
                        consigneeName = "张三"
                        consigneePhoneNo = "13800000000"
                        consigneeAddress = "示例市示例区示例路1号"
                        orderNo = "201911110947000001"
                        orderTime = "2019-11-13 09:06:22"
                        orderStatus = OrderStatus.PROCESSING.code
                        orderAmt = "1066.00"
                        goodsStatus = GoodsStatus.DELIVERIED.code
                    })
                    // Second sample: PAID and still DELIVERING, with trade and goods times filled
                    // in, which covers the in-transit state.
                    add(OrderInfo().apply {
                        mrchName = "张三的小店"
                        mrchPhoneNo = "13800000000"
                        goodsInfos = mutableListOf<GoodsInfo>().apply {
                            add(GoodsInfo().apply {
                                modelCode = "云码枪POS"
                                goodsNum = "4"
                            })
                            add(GoodsInfo().apply {
                                modelCode = "云音箱"
                                goodsNum = "4"
                            })
                        }
                        consigneeName = "张三"
                        consigneePhoneNo = "13800000000"
                        consigneeAddress = "示例市示例区示例路1号"
                        orderNo = "201911110947000001"
                        orderTime = "2019-11-13 09:06:22"
                        tradeTime = "2019-11-13 09:10:22"
                        goodsTime = "2019-11-16 10:10:24"
                        orderStatus = OrderStatus.PAID.code
                        orderAmt = "1066.00"
                        goodsStatus = GoodsStatus.DELIVERING.code
                    })
                    // Third sample: PAID and DELIVERIED with the same timestamps, which puts a
                    // completed order next to the two above.
                    add(OrderInfo().apply {
                        mrchName = "张三的小店"
                        mrchPhoneNo = "13800000000"
                        goodsInfos = mutableListOf<GoodsInfo>().apply {
                            add(GoodsInfo().apply {
                                modelCode = "云码枪POS"
                                goodsNum = "4"
                            })
                            add(GoodsInfo().apply {
                                modelCode = "云音箱"
                                goodsNum = "4"
                            })
                        }
                        consigneeName = "张三"
                        consigneePhoneNo = "13800000000"
                        consigneeAddress = "示例市示例区示例路1号"
                        orderNo = "201911110947000001"
                        orderTime = "2019-11-13 09:06:22"
                        tradeTime = "2019-11-13 09:10:22"
                        goodsTime = "2019-11-16 10:10:24"
                        orderStatus = OrderStatus.PAID.code
                        orderAmt = "1066.00"
                        goodsStatus = GoodsStatus.DELIVERIED.code
                    })
                }
            }
        }
        // The emitted empty string is only a trigger, since the consumer ignores it and sends the
        // captured resp. With delay(2, SECONDS) the view gets the result about two seconds after
        // the call, and observeOn moves that callback onto the main thread so the view may touch
        // UI.
        Observable.just("").delay(2, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                mView.onGetOrderListSuccess(resp)
            }).autoClose(this)
    }

    override fun goodsDeliveried(orderNo: String) {
        // orderNo is emitted but the consumer never reads it, so every order number gets the same
        // success callback two seconds later.
        Observable.just(orderNo).delay(2, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                mView.onDeliveriedSuccess()
            }).autoClose(this)
    }

    override fun getOrderEquipList(parm: OrderEquipListParam) {
    }

    override fun onDestroy() {
    }
}
