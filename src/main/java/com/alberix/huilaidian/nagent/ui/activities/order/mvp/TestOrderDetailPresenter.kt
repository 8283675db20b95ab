/*
 * Answers the order-detail presenter's delivery request from fixed data. goodsDeliveried waits two
 * seconds, then on the Android main thread builds a sample order and passes it to the view as the
 * delivered order. The subscription is handed to autoClose with this presenter as the owner.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

import com.alberix.huilaidian.nagent.ui.bean.GoodsInfo
import com.alberix.huilaidian.nagent.ui.bean.GoodsStatus
import com.alberix.huilaidian.nagent.ui.bean.OrderInfo
import com.alberix.huilaidian.nagent.ui.bean.OrderStatus
import com.alberix.huilaidian.nagent.util.autoClose

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class TestOrderDetailPresenter(val view: IOrderDetailView): IOrderDetailPresenter {
    override fun goodsDeliveried(orderNo: String) {
        Observable.just(orderNo).delay(2, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // The OrderInfo is built inside the consumer, so a new object is created on the
                // main thread each time the timer fires, not when goodsDeliveried is called.
                view.onDeliveriedSuccess(OrderInfo().apply {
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
                    // Without this, orderNo would resolve to the function parameter, which cannot
                    // be assigned. The qualifier targets the OrderInfo property, which gets a
                    // fixed value rather than the requested number.
                    this.orderNo = "201911110947000001"
                    orderTime = "2019-11-13 09:06:22"
                    tradeTime = "2019-11-14 09:06:22"
                    orderStatus = OrderStatus.PAID.code
                    orderAmt = "1066.00"
                    goodsStatus = GoodsStatus.DELIVERIED.code
                })
            }).autoClose(this)
    }

    override fun onDestroy() {
    }
}
