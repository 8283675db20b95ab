/*
 * Holds one page of ad results with the page's ad form, position and show flag. Gson reads the
 * JSON key adsPattern into adsMode.
 */
package com.alberix.huilaidian.nagent.trans

import com.google.gson.annotations.SerializedName
import com.alberix.huilaidian.nagent.common.AdsMode
import com.alberix.huilaidian.nagent.common.AdsPosition

/**
 * The counts and page numbers are nullable strings, not numbers.
 */
data class AdsList (
    //总条数

    var totalCount:String?,
    //广告列表

    var adsList:ArrayList<AdsDetail>?,
    //当前页
    var page:String?,
    //每页条数
    var pageSize:String?,


    //广告形式
    @SerializedName("adsPattern")
    @AdsMode
    var adsMode:String?,

    //广告位置
    @SerializedName("adsPosition")
    @AdsPosition
    var adsPosition: String?,

    //是否要展示 0：不展示 1：展示
    var show:String ?= null
)
