/*
 * Declares the parameter queries a presenter offers for onboarding, settlement-card, info-change
 * and default parameters, each handing a ParamInfoRspParam to its callback, plus a Tencent Maps
 * location lookup that returns LocationRespParam.
 */
package com.alberix.huilaidian.nagent.ui.activities.presenter

import com.alberix.huilaidian.nagent.trans.respbean.LocationRespParam
import com.alberix.huilaidian.nagent.trans.respbean.ParamInfoRspParam

import java.util.ArrayList

/**
 * 参数配置的封装
 */
interface ParamInterface {

    // 查询入网参数
    fun getParamInfo(
        mOrgNo: String?,
        mParamCode: String? = null,
        mParamTypes: ArrayList<String>?,
        channelCode: String? = null,
        isHideDialog: Boolean = true,
        updateParamSuccess: (rspParams: ParamInfoRspParam) -> Unit
    )

    // 查询设置结算卡参数
    fun getSetAccParamInfo(
        mOrgNo: String?,
        mParamCode: String? = null,
        mParamTypes: ArrayList<String>,
        updateParamSuccess: (rspParams: ParamInfoRspParam) -> Unit
    )

    // 查询修改信息参数
    fun getIncomeParamInfo(
        mOrgNo: String?,
        mParamCode: String? = null,
        channelCode: String? = null,
        onSuccess: (rspParams: ParamInfoRspParam) -> Unit
    )


    /**
     * Unlike the other parameter queries, this one takes no organization number or parameter
     * types; isHideDialog defaults to true, as in getParamInfo.
     */
    fun getDefaultParam(
        isHideDialog: Boolean = true,
        updateParamSuccess: (rspParams: ParamInfoRspParam) -> Unit
    )

    /**
     * 腾讯地图获取定位信息
     */
    fun getTencentLocation(
        lat: String?, lng: String? = null, onSuccess: (respParams: LocationRespParam) -> Unit
    )
}
