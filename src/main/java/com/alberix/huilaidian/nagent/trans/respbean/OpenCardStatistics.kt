package com.alberix.huilaidian.nagent.trans.respbean

/**
 * @Description: 开卡记录统计
 *
 */
data class OpenCardStatistics(

        //开卡状态
        var openCardStatus:String?=null,
        //开卡状态名称
        var openCardStatusName:String?=null,
        //数量
        var number:String?=null
        )
