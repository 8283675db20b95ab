package com.alberix.huilaidian.nagent.trans

class ShopListRepParam {
    //分公司机构号，非必填，只有分公司才需要传
    var orgCode: String? = null
    //关键字，选填，一般是门店名称或者机构号
    var keyWord: String? = null
    /**
     * Defaults ask for the first page, 15 rows per page.
     */
    var pageSize = 15
    var currentPage = 1
    //connection. 连锁关联，needOperate需要操作
    var sameResource: String? = null
    //是否是进件
    var isIncoming: String? = null
    var hasNextOrg: String? = null
    //０单店　or 1 连锁
    var storeType: String? = null
    //主门店号
    var mainInternalShopCode: String? = null
    //主门店名称
    var mainStore: String? = null
}
