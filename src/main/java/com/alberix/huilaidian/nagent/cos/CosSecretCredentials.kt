/*
 * Fetches a temporary COS key through CosInterfaceImpl and copies it into a new Credentials
 * object. As a side effect, a non-empty bucket and region are stored in the shared CosParamConfig
 * for other COS code to read.
 */
package com.alberix.huilaidian.nagent.cos

import com.alberix.huilaidian.cos.CosParamConfig
import com.alberix.huilaidian.cos.CosServiceFactory
import com.alberix.huilaidian.nagent.trans.impl.CosInterfaceImpl

/**
 * COS 临时密钥由服务端（cos/getTmpSecret）下发；同时记下其存储桶与地区
 */
object CosSecretCredentials : CosServiceFactory.CredentialsInterface {
    override fun getCredentials(): CosServiceFactory.Credentials {
        // A new CosInterfaceImpl is created on every call and nothing is cached here, so every
        // credentials request fetches a fresh secret.
        val secret = CosInterfaceImpl().getSecret()
        // A null or empty value leaves the previously stored bucket or region unchanged.
        secret.bucketName?.takeIf { it.isNotEmpty() }?.let { CosParamConfig.bucket = it }
        secret.region?.takeIf { it.isNotEmpty() }?.let { CosParamConfig.mRegion = it }
        return CosServiceFactory.Credentials().apply {
            tmpSecretId = secret.tmpSecretId
            tmpSecretKey = secret.tmpSecretKey
            sessionToken = secret.sessionToken
            startTime = secret.startTime
            expiredTime = secret.expiredTime
            bucketName = secret.bucketName
            region = secret.region
        }
    }
}
