/*
 * Sends form-encoded POSTs whose path is built from a business type and a transaction code. The
 * requests go through two lazily built Retrofit services that differ only in base path. Every
 * public method returns the call wrapped by async(), and nothing is sent until the Observable is
 * subscribed.
 */
package com.alberix.huilaidian.nagent.httploader

import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.trans.respbean.PubRespBean
import com.alberix.huilaidian.nagent.util.async

import io.reactivex.Observable

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * 表单方式的请求（AbstractTrans 使用）：数据体按表单字段提交到 {bizType}/{transcode}，
 * 在 io 线程请求、主线程回调
 */
class NagentLoader {

    /**
     * Each map entry becomes one form field. Both path values are URL-encoded, so a slash inside
     * transcode is sent as %2F rather than as a path separator.
     */
    private interface LoaderService {
        @FormUrlEncoded
        @POST("{bizType}/{transcode}")
        fun request(
            @Path("bizType") bizType: String,
            @Path("transcode") transcode: String,
            @FieldMap dataMap: Map<String, String>
        ): Observable<PubRespBean>
    }

    private val nagentService: LoaderService by lazy { service("/nagent-api/") }
    /**
     * Example: emsRequest("account", "tradeSummary", map) posts to BASEURL +
     * "/nagent-api/ems/account/tradeSummary". The trailing slash on each base path keeps the
     * relative path beneath it, and Retrofit rejects a base URL that lacks it.
     */
    private val emsService: LoaderService by lazy { service("/nagent-api/ems/") }

    /**
     * Builds a separate Retrofit for each base path; the lazy delegates above make this run at
     * most once per service. nagentRequset, nagentMyRequest and hldRequest all share
     * nagentService, so only bizType separates them.
     */
    private fun service(path: String): LoaderService =
        NetManager.newInstance().buildRetrofit(Constants.BASEURL + path).create(LoaderService::class.java)

    /** 代理商业务 */
    fun nagentRequset(bizType: String, transcode: String, dataMap: Map<String, String>): Observable<PubRespBean> =
        nagentService.request(bizType, transcode, dataMap).async()

    /** 我的（bizType 为 my） */
    fun nagentMyRequest(bizType: String, transcode: String, dataMap: Map<String, String>): Observable<PubRespBean> =
        nagentService.request(bizType, transcode, dataMap).async()

    /** 账户（bizType 为 account） */
    fun hldRequest(bizType: String, transcode: String, dataMap: Map<String, String>): Observable<PubRespBean> =
        nagentService.request(bizType, transcode, dataMap).async()

    /** 邮政业务 */
    fun emsRequest(bizType: String, transcode: String, dataMap: Map<String, String>): Observable<PubRespBean> =
        emsService.request(bizType, transcode, dataMap).async()
}
