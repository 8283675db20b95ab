/*
 * Callbacks paired with the order-info presenter. Each of its four requests (equipment info, order
 * info, order update and equipment submit) reports back through one success method with the parsed
 * response, or one error method with the Throwable.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.OrderEquipInfoResp
import com.alberix.huilaidian.nagent.trans.OrderEquipUpdateResp
import com.alberix.huilaidian.nagent.trans.TradeOrderInfoResp
import com.alberix.huilaidian.nagent.trans.respbean.EquipRsp

interface IEquipOrderInfoView : IBaseView {
    fun onGetEquipInfoSuccess(equipRsp: EquipRsp)

    fun onGetEquipInfoError(t: Throwable)

    fun onOrderInfoSuccess(resp: TradeOrderInfoResp)

    fun onOrderInfoError(it: Throwable)

    fun onOrderInfoUpdateSuccess(rsp: OrderEquipUpdateResp)

    fun onOrderInfoUpdateError(it: Throwable)

    fun onSubmitSuccess(submitResp: OrderEquipInfoResp)

    fun onSubmitError(t: Throwable)
}
