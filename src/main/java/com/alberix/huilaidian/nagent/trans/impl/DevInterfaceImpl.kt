/*
 * Wraps each terminal-management request of the device service for a view. Each method builds a
 * typed request whose reqBody is filled from the caller's arguments or a receiver lambda, runs the
 * call through async, subscribes with the view and passes the subscription to autoClose with this
 * instance. Most methods show the view's progress indicator before the call and hide it in the
 * success handler, just before handing respDetail to the caller's callback. unbind alone uses
 * plain subscribe, so it checks the sign-error flag itself and sends failures to onError.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.DeviceBindReq
import com.alberix.huilaidian.nagent.trans.DeviceBindReqParam
import com.alberix.huilaidian.nagent.trans.DeviceBindRespBody
import com.alberix.huilaidian.nagent.trans.IDeviceService
import com.alberix.huilaidian.nagent.trans.MrchEquipDetailRespBody
import com.alberix.huilaidian.nagent.trans.MrchEquipsRespBody
import com.alberix.huilaidian.nagent.trans.OutDeviceRelateToPayDeviceReq
import com.alberix.huilaidian.nagent.trans.OutDeviceRelateToPayDeviceReqParam
import com.alberix.huilaidian.nagent.trans.OutDeviceRelateToPayDeviceRespBody
import com.alberix.huilaidian.nagent.trans.PayDeviceReqParam
import com.alberix.huilaidian.nagent.trans.PayDeviceRespBody
import com.alberix.huilaidian.nagent.trans.PayDeviceWithoutBindOutDevReq
import com.alberix.huilaidian.nagent.trans.QueryMrchEquipDetailReq
import com.alberix.huilaidian.nagent.trans.QueryMrchEquipDetailReqParam
import com.alberix.huilaidian.nagent.trans.QueryMrchEquipsReq
import com.alberix.huilaidian.nagent.trans.QueryMrchEquipsReqParam
import com.alberix.huilaidian.nagent.trans.UnBindDeviceReq
import com.alberix.huilaidian.nagent.trans.UnBindDeviceReqParam
import com.alberix.huilaidian.nagent.trans.UnBindDeviceResp
import com.alberix.huilaidian.nagent.trans.interfaces.DevInterface
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.onError
import com.alberix.huilaidian.nagent.util.subscribeBy

/**
 * description:终端管理网络接口业务逻辑
 */
class DevInterfaceImpl(var mView: IBaseView) : IBaseImpl(), DevInterface {

    companion object {
        /**
         * Created once, when the companion is first used, and shared by every DevInterfaceImpl, so
         * all instances send through the same service object.
         */
        val devService=IDeviceService.newService()
    }

    override fun queryPayDeviceWithoutBindOutDevice(
        init: PayDeviceReqParam.() -> Unit,
        querySuccess: PayDeviceRespBody.() -> Unit
    ) {
        mView.showProgress("")

        devService.queryPayDeviceWithoutBindOutDevice(
            PayDeviceWithoutBindOutDevReq().apply {
                // The caller's init lambda runs with a fresh PayDeviceReqParam as its receiver, so
                // only the fields it sets are filled in.
                reqBody = PayDeviceReqParam().apply(init)
            }
        ).async()
            .subscribeBy(mView) {
                mView.hideProgress()
                // querySuccess takes the body as its receiver; only respDetail reaches it, not the
                // outer response.
                querySuccess(it.respDetail)
            }
            .autoClose(this)
    }

    override fun queryMrchEquips(outMrchNo: String?, querySuccess: (MrchEquipsRespBody) -> Unit) {
        // Unlike the other methods, this query shows no progress indicator, so its success handler
        // has nothing to hide.
        devService.queryMrchEquips(
            QueryMrchEquipsReq().apply {
                reqBody = QueryMrchEquipsReqParam().apply { mercId = outMrchNo }
            }
        ).async()
            .subscribeBy(mView) {
                querySuccess(it.respDetail)
            }.autoClose(this)
    }

    override fun queryMrchEquipDetail(
        init: QueryMrchEquipDetailReqParam.() -> Unit,
        querySuccess: MrchEquipDetailRespBody.() -> Unit
    ) {
        mView.showProgress("")
        devService.queryMrchEquipDetail(
            QueryMrchEquipDetailReq().apply {
                reqBody = QueryMrchEquipDetailReqParam().apply(init)
            }
        ).async()
            .subscribeBy(mView) {
                mView.hideProgress()
                querySuccess(it.respDetail)
            }
            .autoClose(this)
    }

    override fun outDeviceRelateToPayDevice(
        init: OutDeviceRelateToPayDeviceReqParam.() -> Unit,
        querySuccess: OutDeviceRelateToPayDeviceRespBody.() -> Unit
    ) {
        mView.showProgress("")
        devService.outDeviceRelateToPayDevice(
            OutDeviceRelateToPayDeviceReq().apply {
                reqBody = OutDeviceRelateToPayDeviceReqParam().apply(init)
            }
        ).async().subscribeBy(mView) {
            mView.hideProgress()
            querySuccess(it.respDetail)
        }.autoClose(this)
    }

    override fun deviceActivate(
        outMercId: String?,
        qrCode: String?,
        mAttach: String?,
        querySuccess: (DeviceBindRespBody) -> Unit
    ) {
        mView.showProgress("")
        // The three nullable arguments are copied into mercId, deviceCode and attach with no
        // checks.
        devService.deviceActivate(
            DeviceBindReq().apply {
                reqBody = DeviceBindReqParam().apply {
                    mercId = outMercId
                    deviceCode = qrCode
                    attach = mAttach
                }
            }
        ).async()
            .subscribeBy(mView) {
                mView.hideProgress()
                querySuccess(it.respDetail)
            }
            .autoClose(this)
    }

    override fun unbind(init: UnBindDeviceReqParam.() -> Unit, unbindNext:(UnBindDeviceResp)->Unit) {
        mView.showProgress("请稍等......")
        // The doOnDispose hook hides the progress indicator whenever the subscription is disposed,
        // and any error goes to onError with the view.
        devService.unBindDevice(
            UnBindDeviceReq().apply { reqBody=UnBindDeviceReqParam().apply(init)}
        ).async()
            .doOnDispose { mView.hideProgress() }
            .subscribe({
                // A sign-error response goes to onError1101 instead of unbindNext, and this branch
                // does not hide the progress indicator itself. Only the doOnDispose hook can hide
                // it.
                if (it.isSignError) mView.onError1101() else {
                    mView.hideProgress()
                    // The whole UnBindDeviceResp is passed on, not just respDetail.
                    unbindNext(it)
                }
            }) { onError(mView, it) }.autoClose(this)

    }
}
