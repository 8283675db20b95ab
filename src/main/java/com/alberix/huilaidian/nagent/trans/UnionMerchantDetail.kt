/*
 * Holds one merchant's details as parsed by Gson, with getMerchMsg supplying a default prompt when
 * the merchant message is absent.
 */
package com.alberix.huilaidian.nagent.trans

import com.google.gson.annotations.SerializedName

class UnionMerchantDetail {
    var mrchNo: String? = null
    var mrchName: String? = null
    var mrchStatus: String? = null
    var mrchMsg: String? = null
    var tranStatus: String? = null
    var tranNum: String? = null
    var activityType: String? = null
    var storeAddress: String? = null
    /**
     * Gson reads the JSON key storeIdName into this field, so renaming the property does not
     * change the wire name.
     */
    @SerializedName("storeIdName")
    var storeManagerName: String? = null
    var storePhoneNo: String? = null
    var storeFrontPicUrl: String? = null //门头照
    var storeInhousePicUrl: String? = null//店内照
    var cashierPicUrl: String? = null//收银台照
    var picStatus: String? = null//图片审核状态
    var tradeInfoPicUrl: String? = null//营业执照
    var emsUserNo: String? = null//员工编号
    var submitUserPhone: String? = null//推荐人手机号
    var submitUser: String? = null//员工名称
    var outMrchNo:String?=null

    /**
     * Null and empty strings both fall back to MERCH_MSG, so callers always get non-null text.
     */
    fun getMerchMsg(): String {
        return if (mrchMsg.isNullOrEmpty()) MERCH_MSG else mrchMsg!!
    }

    companion object {
        private const val MERCH_MSG = "请提交带银联标识图片"
    }
}
