/*
 * Paging and filter values for the ad list, all held as strings; null means the value is not set.
 */
package com.alberix.huilaidian.nagent.trans

/**
 * 广告列表查询条件
 */
class AdsListReqParam {
    var page: String? = null
    var pageSize: String? = null
    var adsMode: String? = null//广告形式
    var adsPosition: String? = null//广告位置
}
