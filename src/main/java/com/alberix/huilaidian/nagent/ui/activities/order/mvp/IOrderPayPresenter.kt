/*
 * Order payment presenter: detail load, pay plus query, query by pay number, and teardown.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

interface IOrderPayPresenter {
    fun getOrderDetail(orderNo: String)

    /** 下单支付并查询支付结果 */
    fun orderPayAndQuery(orderNo: String)

    fun orderQuery(orderNo: String, payNo: String)

    fun onDestroy()
}
