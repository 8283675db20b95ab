package com.alberix.huilaidian.nagent.trans.reqbean

class MrchListBean : ReqBean() {
    var page: Int? = null

    var pageSize: Int? = null

    var mrchPhoneNo: String? = null        //商户手机号  mrchPhoneNo

    /**
     * Non-null and defaults to 0, unlike the other filters, so it always has a value.
     */
    var mrchLocation: Int = 0               //归属位置    mrchLocation

    var mrchStatus: List<Int>? = null//商户状态  mrchStatus

    var mrchIdName: String? = null     //商户名称或商户号  mrchIdName

    var mrchNo: String? = null

    var mrchName: String? = null

    var beginTime: String? = null   //开户日期 起始时间  beginTime

    var endTime: String? = null     //开户日期 结束时间  endTime

    var mrchTypes: List<String?>? = null //商户类型  mrchTypes

    var isIncoming: String? = null //是否开通出件码

    /**
     * Defaults to "0", so the request sends "0" unless a caller changes it; the existing note
     * reads 0 as no.
     */
    var sameResource: String? = "0"//0否，是更多条件

    var mainStore: String? = null

    var storeName: String? = null

    //查询商户的关键字[商户名称/商户ID]
    var keyWord: String? = null
       var shopCode : String? = null
}
