/*
 * Presenter contract for an equipment order: load equipment info for an optional org number, load
 * or update the order, submit equipment info, and tear down.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipInfoParams
import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipUpdateParams

interface IEquipOrderInfoPresenter {
    fun getEquipInfo(mOrgNo: String?)

    fun getOrderInfo(orderNo: String)

    fun orderUpdate(mParams: OrderEquipUpdateParams)

    fun submitOrderEquipInfo(params: OrderEquipInfoParams)

    fun onDestroy()
}
