/*
 * Answers the order-payment presenter from fixed data on RxJava timers. getOrderDetail emits a
 * two-line sample order after one second and, on the main thread, hides the progress indicator
 * before handing the order to the view. orderPayAndQuery walks the pay flow in two timed steps: a
 * pay number reaches the view after about one second, and a query failure arrives about five
 * seconds after that.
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

class TestOrderPayPresenter(val view: IOrderPayView): IOrderPayPresenter {

    override fun getOrderDetail(orderNo: String) {
        val info = OrderInfo().apply {
            mrchName = "张三的小店"
            mrchPhoneNo = "13800000000"
            // Unlike the list samples, each line carries a separate modelCode and modelName plus a
            // goodsPrice, all as strings.
            goodsInfos = mutableListOf<GoodsInfo>().apply {
                add(GoodsInfo().apply {
                    modelCode = "01"
                    modelName = "云码枪POS"
                    goodsNum = "3"
                    goodsPrice = "23.66"
                })
                add(GoodsInfo().apply {
                    modelCode = "02"
                    modelName = "云音箱"
                    goodsNum = "4"
                    goodsPrice = "156.88"
                })
            }
            consigneeName = "张三"
            consigneePhoneNo = "13800000000"
            consigneeAddress = "示例市示例区示例路1号"
            // The this qualifier targets the OrderInfo property, since a bare orderNo would
            // resolve to the function parameter.
            this.orderNo = "201911110947000001"
            orderTime = "2019-11-13 09:06:22"
            orderStatus = OrderStatus.PROCESSING.code
            orderAmt = "1066.00"
            goodsStatus = GoodsStatus.DELIVERIED.code
        }
        Observable.just(info).delay(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // hideProgress is called first, and then the order emitted by just(info) is passed
                // on as it.
                view.hideProgress()
                view.onDetailSuccess(it)
            }).autoClose(this)
    }

    override fun orderPayAndQuery(orderNo: String) {
        Observable.just("payUrl").delay(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // Runs on the main thread after the first one-second delay. It passes the fixed
                // pay number and the emitted "payUrl" string to the view, and its return value
                // becomes the item that the later five-second delay holds back.
                view.onGetPayNo("payNo", it)
            }.observeOn(Schedulers.io())
            .delay(5, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // Every run of this flow ends by throwing from the consumer; the error handler
                // hands that failure to the view as a failed pay query.
                throw RuntimeException(Exception(""))
            }, Consumer { view.onPayQueryError(it) })
            .autoClose(this)
    }

    override fun orderQuery(orderNo: String, payNo: String) {
    }

    override fun onDestroy() {

    }
}
