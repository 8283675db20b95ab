/*
 * Fetches parameter sets from the remote service and hands each decoded response detail to a
 * caller-supplied callback. Every request method follows the same sequence: show a progress
 * message, build a request whose body lists the wanted parameter types, call the service, then run
 * the success block in `subscribeBy`. Only `getDefaultParam` and `getIncomeParamInfo` also write
 * the result into shared app configuration before calling back, so their callbacks already see the
 * updated settings. A null response detail is replaced with an empty object, so callbacks never
 * receive null.
 */
package com.alberix.huilaidian.nagent.ui.activities.presenter

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.common.ParamType
import com.alberix.huilaidian.nagent.trans.IApiService
import com.alberix.huilaidian.nagent.trans.IPublicService
import com.alberix.huilaidian.nagent.trans.reqbean.ParamReq
import com.alberix.huilaidian.nagent.trans.reqbean.ParamReqParam
import com.alberix.huilaidian.nagent.trans.respbean.LocationReq
import com.alberix.huilaidian.nagent.trans.respbean.LocationReqParam
import com.alberix.huilaidian.nagent.trans.respbean.LocationRespParam
import com.alberix.huilaidian.nagent.trans.respbean.ParamInfoRspParam
import com.alberix.huilaidian.nagent.ui.activities.unionpayactivite.ActivitiesBean
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * `mView` is a nullable var, and every call on it is null-safe. Clearing it turns the progress and
 * hide calls into no-ops, but requests still run.
 */
class ParamPresenter(var mView: IBaseView?) : ParamInterface {

    companion object {
        private val TAG = ParamPresenter::class.java.simpleName
        /**
         * This is a single service instance held in the companion, so all presenters share it.
         * Because it is a `var`, reassigning it changes the target for every parameter request.
         */
        var service: IPublicService = IPublicService.newService()
    }

    /**
     * This method asks only for the activities and COS parameter types.
     */
    override fun getDefaultParam(isHideDialog: Boolean, updateParamSuccess: (ParamInfoRspParam) -> Unit) {
        val mParamTypes = ArrayList<String>()
        mParamTypes.add(ParamType.TYPE_ACTIVITIES.code!!)
        mParamTypes.add(ParamType.TYPE_COS_CODE.code!!)
        mView?.showProgress("参数更新中...")
        service.getParamInfo(ParamReq().apply {
            reqBody = ParamReqParam().apply {
                paramTypes = mParamTypes
            }
        }).async().subscribeBy(mView) {
            // The shared configuration is written before the callback runs, so the callback can
            // read the new activity map and COS flag.
            updateActivitiesAndCos(it.respDetail)
            updateParamSuccess(it.respDetail ?: ParamInfoRspParam())
            // When `isHideDialog` is false, the progress message stays on screen, and the caller
            // must hide it later.
            if (isHideDialog) mView?.hideProgress()
        }.autoClose(this)
    }

    /**
     * This method always requests the same five parameter types. The progress message is hidden on
     * success whatever the caller wants.
     */
    override fun getIncomeParamInfo(
        mOrgNo: String?,
        mParamCode: String?,
        channelCode: String?,
        onSuccess: (ParamInfoRspParam) -> Unit
    ) {
        mView?.showProgress("参数更新中...")

        val list = ArrayList<String>()
        list.add(ParamType.TYPE_USER_NO.code!!)
        list.add(ParamType.TYPE_AREA_CODE.code!!)
        list.add(ParamType.TYPE_BANK_CODE.code!!)
        list.add(ParamType.TYPE_E_CONTRACT_CODE.code!!)
        list.add(ParamType.TYPE_PARAM_CHECK.code!!)

        service.getParamInfo(ParamReq().apply {
            reqBody = ParamReqParam().apply {
                paramTypes = list
                paramCode = mParamCode
                orgNo = mOrgNo
                this.channelCode = channelCode
            }
        }).async().subscribeBy(mView) {
            // Each flag is set only when its type code appears in the request list. Since that
            // list is built above with both the area and bank codes, both persistence steps
            // normally run.
            var isUpdateBankParam = false
            var isUpdateAreaParam = false
            for (paramType in list) {
                if (paramType == ParamType.TYPE_BANK_CODE.code) {
                    isUpdateBankParam = true
                } else if (paramType == ParamType.TYPE_AREA_CODE.code) {
                    isUpdateAreaParam = true
                }
            }
            // Persistence happens before `onSuccess`, so the caller observes the stored area and
            // bank lists.
            updateParam(isUpdateAreaParam, isUpdateBankParam, it.respDetail)
            onSuccess(it.respDetail ?: ParamInfoRspParam())
            mView?.hideProgress()
        }.autoClose(this)
    }

    /**
     * This is a pass-through variant: any of the caller's fields may be null, and nothing is
     * persisted here.
     */
    override fun getParamInfo(
            mOrgNo: String?, mParamCode: String?,
            mParamTypes: ArrayList<String>?, channelCode: String?, isHideDialog: Boolean, updateParamSuccess: (ParamInfoRspParam) -> Unit) {
        mView?.showProgress("参数更新中...")
        service.getParamInfo(ParamReq().apply {
            reqBody = ParamReqParam().apply {
                orgNo = mOrgNo
                paramTypes = mParamTypes
                paramCode = mParamCode
                this.channelCode = channelCode
            }
        }).async().subscribeBy(mView) {
            updateParamSuccess(it.respDetail ?: ParamInfoRspParam())
            if (isHideDialog) mView?.hideProgress()
        }.autoClose(this)
    }

    /**
     * This variant sends no channel code and always hides the progress message on success.
     */
    override fun getSetAccParamInfo(
        mOrgNo: String?,
        mParamCode: String?,
        mParamTypes: ArrayList<String>,
        updateParamSuccess: (ParamInfoRspParam) -> Unit
    ) {
        mView?.showProgress("结算参数更新中...")
        service.getParamInfo(ParamReq().apply {
            reqBody = ParamReqParam().apply {
                paramTypes = mParamTypes
                paramCode = mParamCode
                orgNo = mOrgNo
            }
        }).async().subscribeBy(mView) {
            updateParamSuccess(it.respDetail ?: ParamInfoRspParam())
            mView?.hideProgress()
        }.autoClose(this)
    }


    /**
     * The progress message here is an empty string.
     */
    override fun getTencentLocation(
        lat:String?, lng: String?,
        onSuccess: (LocationRespParam) -> Unit
    ) {
        mView?.showProgress("")
        // This local `service` shadows the companion's one, so the location call goes to
        // `IApiService` instead of the parameter service.
        val service = IApiService.newService()
        service.getTencentLocation(LocationReq().apply {
            reqBody = LocationReqParam(lat,lng)
        }).async().subscribeBy(mView) {
            onSuccess(it.respDetail ?: LocationRespParam())
            mView?.hideProgress()
        }.autoClose(this)
    }

    /**
     * The method rebuilds both settings from scratch. With a null `param` or no entries, it stores
     * an empty activity map and resets COS use to true.
     */
    private fun updateActivitiesAndCos(param: ParamInfoRspParam?) {
        var isUseCos = true
        val activities = LinkedHashMap<String, ActivitiesBean>()
        if (param?.paramInfos != null) {
            for (info in param.paramInfos!!) {
                if (info.paramType == ParamType.TYPE_COS_CODE.code) {
                    //是否使用cos
                    when (info.paramCode) {
                        "01" -> {
                            val paramCodeValue = info.paramCodeValue
                            // Only the exact value "1" enables COS, so "0", null or any other
                            // value disables it.
                            isUseCos = "1" == paramCodeValue
                        }
                    }
                } else if (info.paramType == ParamType.TYPE_ACTIVITIES.code) {
                    //活动参数
                    val bean = Gson().fromJson(info.paramCodeValue, ActivitiesBean::class.java)
                    // Entries are keyed by activity ID, so a later entry with the same ID replaces
                    // an earlier one. The `LinkedHashMap` keeps the response order.
                    activities[bean.activityId] = bean
                }
            }
        }
        // The whole map is replaced rather than merged, so activities missing from this response
        // are dropped.
        AppConfig.activityBeanAll = activities
        AppConfig.setBooleanValue("KEY_USE_COS", isUseCos)
    }
}
