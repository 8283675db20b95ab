/*
 * Presenter for a merchant's info screen that starts WeChat authorization requests, looks up MCC
 * codes in the local database and fetches merchant reporting data over the ERP service. Each of
 * the three WeChat calls builds a fresh service object around a SimpleBaseView made from the
 * presenter's view, so a failure hides the progress indicator and shows the reason as a toast,
 * while results go straight to the caller's callback. The sync call runs its request on an IO
 * thread, delivers on the main thread and routes the response by its success flag and response
 * code.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.base.SimpleBaseView
import com.alberix.huilaidian.nagent.bean.Mcc
import com.alberix.huilaidian.nagent.dao.MccDaoUtils
import com.alberix.huilaidian.nagent.trans.IErpService
import com.alberix.huilaidian.nagent.trans.auth.WxAuthStatusRspParam
import com.alberix.huilaidian.nagent.trans.impl.MrchRegInterfaceImpl
import com.alberix.huilaidian.nagent.trans.impl.WxAuthServiceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.MrchRegInterface
import com.alberix.huilaidian.nagent.trans.reqbean.ErpReq
import com.alberix.huilaidian.nagent.trans.reqbean.ErpReqParams
import com.alberix.huilaidian.nagent.trans.respbean.ErpRspParam
import com.alberix.huilaidian.nagent.trans.respbean.WxAuthStatusRespBean
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MrchInfoPresenter(internal var view: IBaseView) {
    var erpService:IErpService = IErpService.newService()
    var transType:Int = 0;
    val TAG = javaClass.simpleName

    private val mrchRegInterface:MrchRegInterface by lazy { MrchRegInterfaceImpl(view) }



    fun applyWxAuthAccount(mrchNo:String, weChatAuthorizationStatusUpdated:(WxAuthStatusRespBean)->Unit){
        MrchRegInterfaceImpl(object : SimpleBaseView(view){
            // A null reason is shown as an empty toast rather than skipped.
            override fun onFail(code: String?, reason: String?) {
                view.hideProgress()
                ToastUtils.toast(reason?:"");
            }
        }).applyWxAuthAccount(mrchNo){
            weChatAuthorizationStatusUpdated(it)
        };
    }

    fun applyWxSubmit(mrchNo:String, weChatAuthorizationStatusUpdated:(WxAuthStatusRspParam)->Unit){
        WxAuthServiceImpl(object: SimpleBaseView(view){
            override fun onFail(code: String?, reason: String?) {
                view.hideProgress()
                ToastUtils.toast(reason?:"");
            }
        }).submitApplyWithDetail(mrchNo, null, {
            weChatAuthorizationStatusUpdated(it)
        })
    }

    /**
     * Returns the first row the database gives for the code, or null when none match; two rows for
     * one code yield only the first.
     */
    fun getMcc(code:String): Mcc? {
        return MccDaoUtils.queryByCode(code).let {
            if(it.size > 0){
                it[0]
            }else{
                null
            }
        }
    }

    fun queryWxAuthStatus(mrchNo:String,weChatAuthorizationStatusUpdated:(WxAuthStatusRspParam)->Unit){
        WxAuthServiceImpl(object : SimpleBaseView(view){
            override fun onFail(code: String?, reason: String?) {
                view.hideProgress()
                ToastUtils.toast(reason?:"")
            }
        }).queryWxAuthStatus(mrchNo){
            weChatAuthorizationStatusUpdated(it)
        }
    }


    /**
     * 获取商户报备信息
     */
    fun sync(init:(ErpReqParams)->Unit, updateSync:(ErpRspParam)->Unit){
        // Both the error handler and the onNext handler below hide this progress indicator.
        view.showProgress("请稍等")
        erpService.erpInfo(ErpReq().apply {
            // The caller's init lambda fills the fresh params before they become the request body.
            val params = ErpReqParams().apply {
                init(this)
            }
            reqBody = params
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(view, {
                    view.hideProgress()
                    TLog.d(TAG,"sync","-107:通讯过程中异常");
                },onNext = {
                    view.hideProgress()
                    if (it.isSuccess){
                        // A success with no detail still calls updateSync, with an empty
                        // ErpRspParam.
                        updateSync(it.respDetail?:ErpRspParam())
                    } else {
                        // Response code 1101 goes to the view's onError1101 and never reaches
                        // updateSync, even if a detail is present.
                        if (it.respCode == ("1101")){
                            view.onError1101()
                        } else if (it.respDetail != null){
                            updateSync(it.respDetail?:ErpRspParam())
                        }
                        TLog.d(TAG,"sync",it.respCode + ":" + it.respMsg)
                    }
                }).autoClose(this)
    }

}
