/*
 * Callbacks that give a view the equipment list response, or the error from the request.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.respbean.EquipListResp

interface IDeviceAllocateListView :IBaseView{
    fun onGetDeviceListsSuccess(resp: EquipListResp)
    fun onGetDeviceListsError(t: Throwable)
}
