/*
 * Loads a page of equipment for a device allocation list. The caller's filter object is copied
 * into a fresh request body and sent through getEquipList on the io scheduler. The response or
 * error is then delivered to the view on the main thread.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

import com.alberix.huilaidian.nagent.trans.impl.IBaseImpl
import com.alberix.huilaidian.nagent.trans.respbean.EquipListReq
import com.alberix.huilaidian.nagent.trans.respbean.EquipListReqParam
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.disposableClose
import com.alberix.huilaidian.nagent.util.subscribeBy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DeviceAllocateListPresenter(val view: IDeviceAllocateListView) : IDeviceAllocateListPresenter {

    override fun getDeviceAllocateLists(init: EquipListReqParam) {
        val request = EquipListReq()
        // Only these six fields are copied. Any other field set on init is not sent and keeps
        // EquipListReqParam's own default in this request body.
        val requestParams = EquipListReqParam()
        requestParams.keyWord = init.keyWord
        requestParams.categoryScene = init.categoryScene
        requestParams.bindStatus = init.bindStatus
        requestParams.currentPage = init.currentPage
        requestParams.pageSize = init.pageSize
        requestParams.equipStatus = init.equipStatus
        request.reqBody = requestParams
        IBaseImpl.apiService.getEquipList(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(view,
                        {
                            view.onGetDeviceListsError(it)
                        },
                        onNext = {
                            view.onGetDeviceListsSuccess(it)
                        }) autoClose this
    }

    /**
     * This is paired with the autoClose call above and should be invoked when the view is
     * destroyed.
     */
    override fun onDestroy() {
        disposableClose()
    }
}
