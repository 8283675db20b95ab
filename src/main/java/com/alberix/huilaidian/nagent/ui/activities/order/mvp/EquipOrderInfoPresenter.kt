/*
 * Drives an equipment order screen through four independent requests: equipment info by
 * organisation number, trade order info by order number, an equipment order update and an
 * equipment order submission. Equipment calls go through the equip service and order info goes
 * through the trade service. Each result or error is handed to a matching view callback. Every
 * subscription is passed to autoClose with this presenter, so onDestroy's disposableClose can act
 * on them.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

import com.alberix.huilaidian.nagent.trans.EquipInfoReq
import com.alberix.huilaidian.nagent.trans.IEquipService
import com.alberix.huilaidian.nagent.trans.ITradeService
import com.alberix.huilaidian.nagent.trans.OrderEquipInfoReq
import com.alberix.huilaidian.nagent.trans.OrderEquipUpdateReq
import com.alberix.huilaidian.nagent.trans.TradeOrderInfoReq
import com.alberix.huilaidian.nagent.trans.reqbean.EquipInfoReqParams
import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipInfoParams
import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipUpdateParams
import com.alberix.huilaidian.nagent.trans.reqbean.TradeOrderInfoParams
import com.alberix.huilaidian.nagent.trans.respbean.EquipRsp
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.disposableClose
import com.alberix.huilaidian.nagent.util.subscribeBy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class EquipOrderInfoPresenter(val view: IEquipOrderInfoView) : IEquipOrderInfoPresenter {
    private val service = IEquipService.newService()
    private val tradeService = ITradeService.newService()

    override fun getEquipInfo(mOrgNo: String?) {
        service.equipInfo(EquipInfoReq().apply {
            reqBody = EquipInfoReqParams().apply {
                orgNo = mOrgNo
            }
        }).async().subscribeBy(view,
                {
                    view.onGetEquipInfoError(it)
                }) {
                    // A missing respDetail becomes an empty EquipRsp, so onGetEquipInfoSuccess
                    // never receives null from this path.
                    view.onGetEquipInfoSuccess(it.respDetail ?: EquipRsp())
                } autoClose this
    }

    override fun getOrderInfo(orderNo: String) {
        tradeService.orderInfo(TradeOrderInfoReq().apply {
            reqBody = TradeOrderInfoParams(orderNo)
        }).async().subscribeBy(view,
                { view.onOrderInfoError(it) }
        ) {
            // The whole response is passed on here, not just a detail field as getEquipInfo does.
            view.onOrderInfoSuccess(it)
        } autoClose this
    }

    override fun orderUpdate(mParams: OrderEquipUpdateParams) {
        service.orderEquipUpdate(OrderEquipUpdateReq().apply {
            reqBody = mParams
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(view,
                        {
                            view.onOrderInfoUpdateError(it)
                        },
                        onNext = {
                            view.onOrderInfoUpdateSuccess(it)
                        }) autoClose this
    }

    /**
     * Success and failure go to onSubmitSuccess and onSubmitError, which are separate from the
     * update callbacks used by orderUpdate.
     */
    override fun submitOrderEquipInfo(params: OrderEquipInfoParams) {
        service.orderEquipInfo(OrderEquipInfoReq().apply {
            reqBody = params
        }).async().subscribeBy(view,
                { view.onSubmitError(it) }
                ) {
                    view.onSubmitSuccess(it)
                } autoClose this
    }

    override fun onDestroy() {
        disposableClose()
    }
}
