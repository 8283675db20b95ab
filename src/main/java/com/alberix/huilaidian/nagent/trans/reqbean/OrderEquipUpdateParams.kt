package com.alberix.huilaidian.nagent.trans.reqbean

//修改请求订单参数
class OrderEquipUpdateParams (
    var orderNo:String ?= null, //订单号
    var goodsStatus:String ?= null,    //订单状态
    var consigneeName:String ?= null, //名称
    var consigneePhoneNo:String ?= null, //手机号
    var consigneeProvince:String ?= null, //省
    var consigneeCity:String ?= null, //城市
    var consigneeArea:String ?= null, //区
    var consigneeSite:String ?= null, //详细地址
)
