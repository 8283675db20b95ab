package com.alberix.huilaidian.nagent.trans.reqbean

class MrchInfoReqBean: ReqBean(){
    var orgNo:String? = null         //机构号 运营平台远程装机---一级代理必传

    /**
     * Null means a normal query rather than a monthly summary.
     */
    var summaryType: String? = null   //汇总类型(多级查询) 0：当月汇总，1：次月汇总，不传为普通查询
    var merType:String? = null             //商户类型(多级查询) 0：直营商户，1：扫码商户，不传查询全部
    /**
     * Defaults to "0" to query all report types unless a caller overrides it.
     */
    var reportType:String? = "0"    //查询类型 默认0全部 1企业 2 个人
    /**
     * Defaults to "1" so requests use the new interface.
     */
    var queryType:String? = "1"    //查询来源 默认1新接口 2老接口
    var channelCode: String? = null        //映射渠道编号  若查询指定渠道商户情况则为指定渠道编号，否则全部
    var incomLogNo:String? = null
    var mrchNo:String? = null
    var mrchLocation:Int? = null

}
