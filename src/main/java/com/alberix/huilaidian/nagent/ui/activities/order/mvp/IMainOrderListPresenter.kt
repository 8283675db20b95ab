/*
 * Order list contract: two kinds of list loading, marking an order delivered, teardown, and the
 * view that gets the results.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipListParam

interface IMainOrderListPresenter {
    fun getOrderList(init:(FilterParams) -> Unit = {})
    fun goodsDeliveried(orderNo:String)
    fun onDestroy()
    fun getOrderEquipList(parm: OrderEquipListParam)
    val mView: IMainOrderListView
}
