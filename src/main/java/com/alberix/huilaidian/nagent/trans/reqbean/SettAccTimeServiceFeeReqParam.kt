/*
 * Request bean with three nullable string fields, each null until set.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * 获取设置分润结算与提现费用接口
 */
class SettAccTimeServiceFeeReqParam {

    //机构编号
    var orgNo : String? = null

    //位置
    var position:String? = null

    var settAccTimeType:String? = null
}
