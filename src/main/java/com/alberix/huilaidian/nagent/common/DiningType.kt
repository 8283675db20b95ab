/*
 * Maps restaurant category codes to Chinese display names. The companion lookup scans the entries
 * in declaration order and returns the name of the first entry whose code matches.
 */
package com.alberix.huilaidian.nagent.common

enum class DiningType(var typeCode:String, var typeName:String) {

    TYPE_B0004("B0004","中式快餐"),
    TYPE_B0005("B0005","西式快餐"),
    TYPE_B0009("B0009","饮品/甜品"),
    TYPE_B0001("B0001","中式正餐"),
    TYPE_B0002("B0002","西式正餐"),
    TYPE_B0199("B0199","火锅"),
    TYPE_B0003("B0003","日韩/东南亚菜"),
    TYPE_B0006("B0006","小吃/熟食"),
    TYPE_B0010("B0010","烘焙糕点"),
    TYPE_B0011("B0011","酒吧/清吧"),
    TYPE_B0012("B0012","咖啡馆/茶馆");

    companion object{
        fun getNameByCode(code:String?):String{
            for (type in DiningType.values()) {
                if(type.typeCode == code){
                    return type.typeName
                }
            }
            // A null or unknown code matches no entry and gets an empty string, never null.
            return ""
        }
    }
}
