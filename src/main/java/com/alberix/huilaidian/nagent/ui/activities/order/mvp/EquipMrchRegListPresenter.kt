/*
 * Searches merchants for the equipment flow. The caller's FilterParams lambda is applied to a
 * fresh FilterParams, whose page, page size and keyword build a MrchListBean. The call runs on the
 * io scheduler and answers the view on the main thread.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

import com.alberix.huilaidian.nagent.trans.IMerchantService
import com.alberix.huilaidian.nagent.trans.MrchRegMrchListsReq
import com.alberix.huilaidian.nagent.trans.reqbean.MrchListBean
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.disposableClose
import com.alberix.huilaidian.nagent.util.subscribeBy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class EquipMrchRegListPresenter(val view: IEquipMrchRegListView) : IEquipMrchRegListPresenter {
    private val service = IMerchantService.newService()

    override fun getMrchRegMrchLists(init: FilterParams.() -> Unit) {
        val params = FilterParams()
        params.init()
        service.mrchRegMrchLists(MrchRegMrchListsReq().apply {
            reqBody = MrchListBean().apply {
                page = params.page
                pageSize = params.pageSize
                // The status filter is fixed here and does not come from the caller's
                // FilterParams.
                mrchStatus = listOf(1, 2, 3, 4, 5, 6, 7, 8)
                // a numeric keyword is searched as a phone number, anything else as a name
                if (params.keyword?.toLongOrNull() != null) {
                    mrchPhoneNo =  params.keyword
                } else {
                    mrchName =  params.keyword
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(view,
                        {
                            view.onGetMrchListsError(it)
                        },
                        onNext = {
                            view.onGetMrchListsSuccess(it)
                        }) autoClose this
    }

    override fun onDestroy() {
        disposableClose()
    }
}
