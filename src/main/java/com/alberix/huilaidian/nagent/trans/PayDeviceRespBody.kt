/*
 * Wraps the returned list of DevBean payment devices, which may be null.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.ui.bean.DevBean

/**
 * 未绑定外部机具的支付设备列表
 */
class PayDeviceRespBody {
    var deviceList: MutableList<DevBean>? = null
}
