/*
 * Receives either the merchant list response or the Throwable that made the request fail.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.MrchRegMrchListsResp

interface IEquipMrchRegListView : IBaseView {
    fun onGetMrchListsSuccess(resp: MrchRegMrchListsResp)

    fun onGetMrchListsError(t: Throwable)
}
