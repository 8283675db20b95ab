/*
 * Drives the order list screen by sending each request through one equipment service created at
 * construction. Each call runs on the io scheduler, and its results reach the view on the Android
 * main thread. Every subscription is passed to autoClose with this presenter, and onDestroy calls
 * disposableClose.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

import com.alberix.huilaidian.nagent.trans.IEquipService
import com.alberix.huilaidian.nagent.trans.OrderEquipDetailReq
import com.alberix.huilaidian.nagent.trans.OrderEquipUpdateReq
import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipDetailParams
import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipListParam
import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipListReq
import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipUpdateParams
import com.alberix.huilaidian.nagent.trans.respbean.OrderEquipListRespParam
import com.alberix.huilaidian.nagent.ui.bean.GoodsStatus
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.disposableClose
import com.alberix.huilaidian.nagent.util.subscribeBy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Locale

class MainOrderListPresenter(override val mView: IMainOrderListView) : IMainOrderListPresenter {
    private var mEquipServe: IEquipService
    /**
     * Writes a four-digit year, then month and day as two digits each, with no separators; the
     * English locale keeps the digits ASCII.
     */
    private val mDateFormat = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)

    init {
        mEquipServe = IEquipService.newService()
    }

    /**
     * subscribeOn puts the call on the io scheduler even though it comes after observeOn, which
     * moves the callbacks to the main thread.
     */
    override fun getOrderEquipList(parm: OrderEquipListParam) {
        mEquipServe.orderEquipList(OrderEquipListReq().apply { reqBody = parm })
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeBy(mView, onNext = {
                    if (it.isSuccess) {
                        // A success with no respDetail still reaches the view as an empty
                        // OrderEquipListRespParam, so the view never gets null here.
                        mView.onGetOrderListSuccessNew(it.respDetail ?: OrderEquipListRespParam())
                    } else {
                        // The server answered but refused, so its code and message go to onFail,
                        // while transport errors go to onGetOrderListError.
                        mView.onFail(it.respCode, it.respMsg)
                    }
                },
                        onError = {
                            mView.onGetOrderListError(it)
                        }
                )
                .autoClose(this)
    }

    /**
     * The whole response goes to onGetOrderListSuccess without an isSuccess check, so the view
     * also gets refused requests there.
     */
    override fun getOrderList(init: (FilterParams) -> Unit) {
        // Runs the caller's init on fresh defaults, so any field init does not set keeps its
        // default value.
        val params = FilterParams().apply(init)
        mEquipServe.orderEquipDetail(OrderEquipDetailReq().apply {
            reqBody = OrderEquipDetailParams().apply {
                // start and end have no default here; each is formatted from its Calendar only
                // when set, so an unset one is left out of the request.
                params.start?.let { beginTime = mDateFormat.format(it.time) }
                params.end?.let { endTime = mDateFormat.format(it.time) }
                // a numeric keyword is searched as phone number, anything else as merchant name
                params.keyword?.toLongOrNull()?.let {
                    // For example, "12345" parses as a Long and fills mrchPhoneNo, while "shop 1"
                    // does not parse and fills mrchName.
                    mrchPhoneNo = params.keyword
                } ?: let {
                    // Also reached when keyword is null, which writes null to mrchName; the branch
                    // above returns Unit, so this runs only when parsing fails.
                    mrchName = params.keyword
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeBy(mView,
                        onNext = {
                            mView.onGetOrderListSuccess(it)
                        },
                        onError = {
                            mView.onGetOrderListError(it)
                        }
                )
                .autoClose(this)
    }

    /**
     * Sets the order's goods status to the DELIVERIED code and reports the result, without
     * reloading the order.
     */
    override fun goodsDeliveried(orderNo: String) {
        mEquipServe.orderEquipUpdate(OrderEquipUpdateReq().apply {
            reqBody = OrderEquipUpdateParams(orderNo = orderNo, goodsStatus = GoodsStatus.DELIVERIED.code)
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(mView,
                        onError = {
                            mView.onDeliveriedFail("通讯过程中异常")
                        },
                        onNext = {
                            if (it.isSuccess) {
                                mView.onDeliveriedSuccess()
                            } else {
                                // A refusal with no message is reported as an empty string;
                                // transport errors get the fixed message in onError.
                                mView.onDeliveriedFail(it.respMsg ?: "")
                            }
                        }
                )
                .autoClose(this)
    }

    /**
     * Calls disposableClose to pair with the autoClose calls above.
     */
    override fun onDestroy() {
        disposableClose()
    }
}
