package com.alberix.huilaidian.nagent.trans.respbean

/**
 * @Description:开卡记录
 *
 */
 data class OpenCardRecord (

        //出资会稽所编码
        var internalShopCode:String?=null,
        //开卡记录ID
        var id:String?=null,
        //商户(店铺）名称
        var storeName:String?=null,
        //开卡时间
        var registerTime:String?=null,
        //开卡状态
        var status:String?=null,
        var  failReason:String?=null,//开卡失败原因
        var userName:String?=null,//手机机主
        var isIncoming:String?=null,//首次进件标志
        var idCard:String?=null,//身份证号
        var bankCardCode:String?=null,//银行卡卡号
        var mercType:String?=null,//商户性质
        var userTel:String?=null,//手机号
        var acceptStatus:String?=null,//下发直营人状态
        var acceptTime:String?=null,//直营人接受时间
        var acceptRefuseReason:String?=null,//拒绝接受原因
        var isSelected:Boolean?=false

)
