/*
 * Callbacks that give a view the merchant list response, or the error from loading allocate
 * records.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.MrchRegMrchListsResp

interface IAllocateRecordListView: IBaseView {
    fun onGetAllocateRecordSuccess(resp: MrchRegMrchListsResp)
    fun onGetAllocateRecordError(t: Throwable)
}
