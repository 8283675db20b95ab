/*
 * Declares device-binding operations that hand each response body to a success callback rather
 * than returning it; no method here takes a failure callback. Four methods, unbind included, take
 * a receiver lambda that sets fields on a request object the implementation must create.
 * queryMrchEquips and deviceActivate take plain strings instead.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.DeviceBindRespBody
import com.alberix.huilaidian.nagent.trans.MrchEquipDetailRespBody
import com.alberix.huilaidian.nagent.trans.MrchEquipsRespBody
import com.alberix.huilaidian.nagent.trans.OutDeviceRelateToPayDeviceReqParam
import com.alberix.huilaidian.nagent.trans.OutDeviceRelateToPayDeviceRespBody
import com.alberix.huilaidian.nagent.trans.PayDeviceReqParam
import com.alberix.huilaidian.nagent.trans.PayDeviceRespBody
import com.alberix.huilaidian.nagent.trans.QueryMrchEquipDetailReqParam
import com.alberix.huilaidian.nagent.trans.UnBindDeviceReqParam
import com.alberix.huilaidian.nagent.trans.UnBindDeviceResp

/**
 * In deviceActivate, mAttach defaults to null here; implementations inherit that default and may
 * not redeclare it, so callers can leave it out.
 */
interface DevInterface {
    /**
     * 查询之前绑定的pos信息
     */
    fun queryMrchEquips(
        outMrchNo : String?,
        querySuccess: (MrchEquipsRespBody) -> Unit
    )

    /**
     * 查询机具详细信息
     */
    fun queryMrchEquipDetail(
        init: QueryMrchEquipDetailReqParam.() -> Unit,
        querySuccess: (MrchEquipDetailRespBody) -> Unit
    )

    /**
     * 查询未绑定外部机具的支付设备
     */
    fun queryPayDeviceWithoutBindOutDevice(
        init: PayDeviceReqParam.() -> Unit,
        querySuccess: (PayDeviceRespBody) -> Unit
    )

    /**
     *入网订单查询机具关联支付设备
     */
    fun outDeviceRelateToPayDevice(
        init: OutDeviceRelateToPayDeviceReqParam.() -> Unit,
        querySuccess: (OutDeviceRelateToPayDeviceRespBody) -> Unit
    )

    /**
     * Callers fill the unbind request inside init, and unbindNext receives the response.
     */
    fun unbind(init: UnBindDeviceReqParam.() -> Unit, unbindNext: (UnBindDeviceResp) -> Unit)

    /**
     * 设备激活绑定信息
     */
    fun deviceActivate(
        outMercId: String?,
        qrcode: String?,
        mAttach: String? = null,
        querySuccess: (DeviceBindRespBody) -> Unit
    )
}
