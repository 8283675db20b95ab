/*
 * One advertisement. Every field is nullable, so an entry may lack an image, a title or a detail
 * page.
 */
package com.alberix.huilaidian.nagent.trans

/**
 * 广告
 */
class AdsDetail {
    var adsId: String? = null//广告 id
    var adsTitle: String? = null//标题
    var adsImgUrl: String? = null//图片地址
    var adsFlowUrl: String? = null//详情页地址
    var localImageRes: Int? = null//本地图片，优先于 adsImgUrl
}
