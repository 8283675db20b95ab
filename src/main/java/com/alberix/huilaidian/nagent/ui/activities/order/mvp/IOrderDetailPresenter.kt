/*
 * Presenter contract: mark one order, by its number, as delivered, and tear down.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

interface IOrderDetailPresenter {
    fun goodsDeliveried(orderNo: String)

    fun onDestroy()
}
