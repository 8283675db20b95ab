/*
 * Fixed set of application config IDs, each pairing a string code with a description.
 */
package com.alberix.huilaidian.nagent.trans.respbean

/**
 * 功能描述：应用配置ID
 */
enum class AppConfigId constructor(val code:String,val desc:String){
    CONFIG_HZG("0","慧掌柜应用ID"),//慧掌柜应用ID
    CONFIG_ERP("1","ERP应用ID"),
    CONFIG_ORDER("2","扫码点餐ID");
}
