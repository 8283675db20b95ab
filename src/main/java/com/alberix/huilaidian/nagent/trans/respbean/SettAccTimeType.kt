package com.alberix.huilaidian.nagent.trans.respbean

/**
 * Fee limits are percentage strings with two decimals, so "0.76" means 0.76%, not a fraction;
 * parse before comparing against min and max.
 */
data class SettAccTimeType(
    /**收款到账时间类型**/
    var settAccTimeType:String? = null,
    /**名称**/
    var settAccTimeTypeName:String? =  null,
    /**最小服务费(扣率支持小数点后两位 示例:0.76表示0.76%)**/
    var settAccTimeServiceFeeMin:String? = null,
    /**最大服务费(扣率支持小数点后两位 示例:0.76表示0.76%)**/
    var settAccTimeServiceFeeMax:String? = null,
    /**默认服务费(扣率支持小数点后两位 示例:0.76表示0.76%)**/
    var settAccTimeServiceFeeDft:String? = null,
    /**是否支持换算方式(0:否 1:是)**/
    var mode:String? = null,
    /**选中的服务费**/
    var settAccTimeServiceFee:String? = null
)
