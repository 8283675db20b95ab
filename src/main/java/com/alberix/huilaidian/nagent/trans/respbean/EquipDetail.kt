/*
 * Holds one device's detail record, the payload type that EquipDetailResp carries. Every field is
 * a mutable, nullable var that defaults to null.
 */
package com.alberix.huilaidian.nagent.trans.respbean

/**
 * Every parameter has a default, so EquipDetail() builds an all-null instance whose fields can be
 * assigned later.
 */
data class EquipDetail (
    var equipCsn:String?=null,
    var equipSn:String?=null,
    var categoryCode:String?=null,
    var categoryName:String?=null,
    var firmCode:String?=null,
    var firmName:String?=null,
    var equipCode:String?=null,
    var equipModel:String?=null,
    var bindStatus:String?=null,
    var equipStatus:String?=null,
    var internalShopCode:String?=null,
    var storeCode:String?=null,
    var busiEquipCode:String?=null,
    var busiEquipName:String?=null,
    var devicePic:String?=null,
    var storeName:String?=null,
    var bindTime:String?=null,
    var categoryScene:Int?=null,

        )
