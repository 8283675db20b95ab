/*
 * Describes one store row in a shop list: names, codes, legal person contact, onboarding audit
 * status and links to a chain's main store, mostly as strings.
 */
package com.alberix.huilaidian.nagent.trans

class ShopListBean {
    //门店名称
    var storeName: String? = null
    //门店编号
    var shopCode: String? = null
    //商户名称
    var mercName: String? = null
    //法人号码
    var crpTel: String? = null
    //商户类型
    var mrchType: String? = null
    //进件审核状态
    var platformAuditStatus: String? = null
    //进件审核时间
    var platformAuditTime: String? = null
    //进件审核描述
    var platformAuditDesc: String? = null
    //首次进件时间
    var incomingFirstTime: String? = null
    //法人姓名
    var crpName: String? = null
    //是否有分店
    var hasBranchStore: String? = null
    var mhtUserId: String? = null
    var internalShopCode: String? = null
    /**
     * The only non-string field, starting false.
     */
    var select: Boolean = false
    //connection. 连锁关联，needOperate需要操作
    var sameResource: String? = null
    //０单店　or 1 连锁
    var storeType: String? = null
    //主门店号
    var mainInternalShopCode: String? = null
    //主门店名称
    var mainStore: String? = null
    var mainStoreCode: String? =null

    /**
     * Chain only when storeType is "1"; "0", null or other values return false.
     */
    fun isChain() : Boolean {
        return storeType == "1"
    }

    /**
     * True only for "0", so a null hasBranchStore returns false.
     */
    fun noBranchStore() : Boolean {
        return hasBranchStore == "0"
    }
}
