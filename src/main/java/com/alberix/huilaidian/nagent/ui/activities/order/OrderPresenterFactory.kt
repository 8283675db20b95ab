/*
 * Picks the presenter implementation for each order-related view and binds it to that view. A
 * single flag chooses between the Test-prefixed presenter and the regular one for order list,
 * order detail, order pay and merchant registration list. The equipment order info presenter has
 * no test counterpart and is always the regular class. Each call builds a new presenter, so
 * callers own the instance and must release it themselves.
 */
package com.alberix.huilaidian.nagent.ui.activities.order

import com.alberix.huilaidian.nagent.ui.activities.order.mvp.EquipMrchRegListPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.EquipOrderInfoPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IEquipMrchRegListPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IEquipMrchRegListView
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IEquipOrderInfoPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IEquipOrderInfoView
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IMainOrderListPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IMainOrderListView
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IOrderDetailPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IOrderDetailView
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IOrderPayPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IOrderPayView
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.MainOrderListPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.OrderDetailPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.OrderPayPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.TestEquipMrchRegListPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.TestMainOrderListPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.TestOrderDetailPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.TestOrderPayPresenter

object OrderPresenterFactory {
    /**
     * This fixed false value means every getter here returns its regular presenter, and the
     * Test-prefixed classes are never constructed unless this line is changed.
     */
    private val isTest: Boolean = false
    fun getOrderListPresenter(view: IMainOrderListView): IMainOrderListPresenter {
        return if (isTest) TestMainOrderListPresenter(view) else MainOrderListPresenter(view)
    }

    fun getOrderDetailPresenter(view: IOrderDetailView): IOrderDetailPresenter {
        return if (isTest) TestOrderDetailPresenter(view) else OrderDetailPresenter(view)
    }

    fun getOrderPayPresenter(view: IOrderPayView): IOrderPayPresenter {
        return if (isTest) TestOrderPayPresenter(view) else OrderPayPresenter(view)
    }

    /**
     * Ignores isTest, so this presenter is the same in both modes.
     */
    fun getEquipOrderInfoPresenter(view: IEquipOrderInfoView): IEquipOrderInfoPresenter {
        return EquipOrderInfoPresenter(view)
    }

    fun getEquipMrchRegListPresenter(view: IEquipMrchRegListView): IEquipMrchRegListPresenter {
        return if (isTest) TestEquipMrchRegListPresenter(view) else EquipMrchRegListPresenter(view)
    }
}
