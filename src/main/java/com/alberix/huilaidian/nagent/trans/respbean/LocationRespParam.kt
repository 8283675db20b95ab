package com.alberix.huilaidian.nagent.trans.respbean

/**
 * Response payload of LocationResp; every field is nullable and defaults to null, so any part of
 * the address may be absent and callers must null-check.
 */
data class LocationRespParam(

    var nation: String? = null,//国家
    var province: String? = null,//省份名字
    var city: String? = null,//城市名字
    var district: String? = null,//区县名字
    var street: String? = null,//街道名字
    var streetNumber: String? = null,//门址号码
    var districtCode: String? = null,//区县名字编码
    var districtName: String? = null,
    var cityCode: String? = null, //城市名字编码
    var provinceCode: String? = null, //省份名字编码
)
