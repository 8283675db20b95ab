/*
 * Common envelope for every request: metadata fields with defaults set at creation, the typed
 * reqBody, and signType and signValue used by the signing helpers. reqBody is turned into the
 * reqDetail JSON string before the request is sent.
 */
package com.alberix.huilaidian.nagent.httploader

import com.alberix.huilaidian.nagent.NagentApp
import com.alberix.huilaidian.nagent.util.DateUtil
import com.alberix.huilaidian.nagent.util.VersionUtils

open class PublicReq<T> {
    var version: String? = "01"//公共参数版本号
    /**
     * 平台编码
     */
    var platformCode: String? = "02"
    var clientType: String? = "UA"//客户端类型
    var clientId: String? = null//代理商唯一标识
    var clientVersion: String? = VersionUtils.getVersion(NagentApp.getInstance())
    /**
     *     01：固定密钥MD5签名
     *     02：保存的密钥MD5签名
     *     03：SHA1withRSA签名
     */
    var signType: String = "02"//签名类型
    var signValue: String? = null//签名值
    var timestamp: String? = DateUtil.getCurrentTime1()//时间戳
    var reqDetail: String? = null
    var reqBody: T? = null
}
