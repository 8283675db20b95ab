package com.alberix.huilaidian.nagent.ui.activities.presenter

import com.alberix.huilaidian.nagent.trans.reqbean.AreaInfoReqParam
import com.alberix.huilaidian.nagent.trans.respbean.AreaInfo

/**
 * 地区信息
 */
interface AreaInterface {
    /** init 填写查询参数 */
    fun getAreaInfo(init: (AreaInfoReqParam) -> Unit, onSuccess: (MutableList<AreaInfo>?) -> Unit)
}
