/*
 * Contract for loading allocate records with filters, and for teardown.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

interface IAllocateRecordListPresenter {
    fun getAllocateRecords(init:(FilterParams) -> Unit)

    fun onDestroy()
}
