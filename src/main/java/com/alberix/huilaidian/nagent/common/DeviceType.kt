/*
 * Device kinds use codes 0 to 3, and the two equipment-status entries reuse codes 0 and 1.
 */
package com.alberix.huilaidian.nagent.common

enum class DeviceType(var code: Int,var typeName:String) {
    TYPE_POS(0,"POS"),
    TYPE_CODE(1,"码牌"),
    TYPE_PRINTER(2,"云打印机"),
    TYPE_SPEAKERS(3,"云音箱"),
    EQUIP_STATUS_NORMAL(0,"正常"),
    EQUIP_STATUS_DISABLE(1,"禁用");
}
