/*
 * Callbacks for the order list: two success forms with different response types, a Throwable on
 * failure, and a separate success or message-only failure for delivery.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.OrderEquipDetailResp
import com.alberix.huilaidian.nagent.trans.respbean.OrderEquipListRespParam

interface IMainOrderListView : IBaseView {
    fun onGetOrderListSuccess(detailResp: OrderEquipDetailResp)

    fun onGetOrderListSuccessNew(parm: OrderEquipListRespParam)

    fun onGetOrderListError(t: Throwable)

    fun onDeliveriedSuccess()

    fun onDeliveriedFail(msg: String)
}
