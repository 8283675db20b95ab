package com.alberix.huilaidian.nagent.bean

/**
 * No defaults are given, so Gson may still leave fields null; check before using the URLs.
 */
data class AppletsRespParam(
    /**
     * 小程序id
     */
    var appletsId: String?,

    /**
     * 小程序名称
     */
    var appletsName: String?,

    /**
     * logo url
     */
    var logoUrl: String?,

    /**
     * package url
     */
    var packageUrl: String?,

    /**
     * 小程序version
     */
    var appletsVersion: String?,

)
