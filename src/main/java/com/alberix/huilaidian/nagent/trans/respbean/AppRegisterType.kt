/*
 * Enum mapping the string codes "0" and "1" to a description each.
 */
package com.alberix.huilaidian.nagent.trans.respbean

/**
 * @title 已登记未登记枚举值
 */
enum class AppRegisterType(val code: String,val desc:String){
    NONE("0","未配置"),
    EQUIP("1","配置")
}
