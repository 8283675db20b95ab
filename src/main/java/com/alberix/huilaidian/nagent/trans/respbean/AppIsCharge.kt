/*
 * Pairs each charge option with a string code and a description.
 */
package com.alberix.huilaidian.nagent.trans.respbean

enum class AppIsCharge constructor(val code:String,val desc:String){//是否收费（0收费   1不收费）
    NO_CHARGE("0","收费"),
    NEED_CHARGE("1","不收费")
}
