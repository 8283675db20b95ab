/*
 * Contract for fetching device allocate lists from request parameters, plus teardown.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

import com.alberix.huilaidian.nagent.trans.respbean.EquipListReqParam

interface IDeviceAllocateListPresenter {
    fun getDeviceAllocateLists(init: EquipListReqParam)
    fun onDestroy()
}
