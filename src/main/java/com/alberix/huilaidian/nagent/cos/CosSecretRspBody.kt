package com.alberix.huilaidian.nagent.cos

/**
 * COS 临时密钥，及其所属存储桶与地区
 */
class CosSecretRspBody {
    var tmpSecretId: String? = null
    var tmpSecretKey: String? = null
    var sessionToken: String? = null
    var startTime: Long = 0
    var expiredTime: Long = 0
    var bucketName: String? = null
    var region: String? = null
}
