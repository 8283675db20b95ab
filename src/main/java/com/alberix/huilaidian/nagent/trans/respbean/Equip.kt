/*
 * Holds one device's numbers, model, binding and validity status, scene category and picture;
 * every field is nullable, and isSelected starts false.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class Equip(

    var equipCsn: String? = null,//设备号
    var equipSn: String? = null,//sn号
    var equipCode: String? = null,//pos号
    var equipModel: String? = null,//设备型号
    var bindStatus: String? = null,//绑定状态
    var equipStatus: String? = null,//有效状态
    var categoryScene: Int? = null,
    var devicePic: String? = null,
    var isSelected: Boolean? = false //默认都是未选中
)
