/*
 * Holds a store's name, its province, city and town, its address, and its header and indoor
 * pictures. Each picture is kept both as an ID and as a URL, and every field is a nullable string.
 */
package com.alberix.huilaidian.nagent.trans.auth

import com.alberix.huilaidian.nagent.ui.activities.merchant.income.Remark

/**
 * 门店信息
 */
class AuthStoreInfo {
    /**
     * Only the two picture ID fields carry a Remark key (36 here, 37 on the indoor ID); the URL
     * fields beside them have none.
     */
    @field:Remark(key = 36)
    var storeHeaderPicId: String? = null
    var storeHeaderPicUrl: String? = null
    var storeAddress: String? = null
    var storeCity: String? = null
    var storeIndoorPicUrl: String? = null
    @field:Remark(key = 37)
    var storeIndoorPicId: String? = null
    var storeName: String? = null
    var storeProvince: String? = null
    var storeTown: String? = null
}
