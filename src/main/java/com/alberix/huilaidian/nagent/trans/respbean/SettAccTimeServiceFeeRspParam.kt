/*
 * Mutable holder for the default arrival-time type, the SettAccTimeType options list and position;
 * every field may be null.
 */
package com.alberix.huilaidian.nagent.trans.respbean

class SettAccTimeServiceFeeRspParam {
    /**默认收款到账时间类型**/
    var settAccTimeTypeDft:String? = null
    /**收款到账时间类型数据**/
    var settAccTimeTypes:List<SettAccTimeType> ? = null
    /**代理商品牌标识**/
    var position:String ? = null
}
