package com.alberix.huilaidian.nagent.trans.reqbean

import com.alberix.huilaidian.nagent.ui.bean.GoodsInfo

/**
 * 订购设备信息请求参数
 */
data class OrderEquipInfoParams(
    var orderName:String ?= null, //商品名称
    var goodsInfos:List<GoodsInfo>? = null, //商品信息
    var mrchNo:String ?= null,//商户号
    var consigneeName:String ?= null, //名称
    var consigneePhoneNo:String ?= null, //手机号
    var consigneeProvince:String ?= null, //省
    var consigneeCity:String ?= null, //城市
    var consigneeArea:String ?= null, //区
    var consigneeSite:String ?= null, //详细地址

)
