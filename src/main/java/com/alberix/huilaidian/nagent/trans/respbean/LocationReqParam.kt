package com.alberix.huilaidian.nagent.trans.respbean

/**
 * 当前经纬度位置接口请求参数实体
 */
data class LocationReqParam(
    var lat: String? = null, //纬度
    var lng: String? = null //经度
)
