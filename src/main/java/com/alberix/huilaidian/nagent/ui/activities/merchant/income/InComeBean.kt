package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import android.view.View

import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean

/**
 * Mutable state shared across the merchant income input steps.
 */
class InComeBean {
    var merchReqBean: MrchRegReqBean? = null
    var remarkClick: Int = 0;
    var firstReportTime: String? = null
    var isSetAcc: Boolean = false
    /**
     * Passed with photoImgList to addSubmitImgPath when building the upload list.
     */
    var pathMap: MutableMap<Int, Int> = mutableMapOf()
    var isNextOcr: Boolean = false
    var photoImgList: MutableList<PhotoImageBean> = mutableListOf()
    var isNext: Boolean = false
    var focusableViews: MutableList<View?> = mutableListOf()
}
