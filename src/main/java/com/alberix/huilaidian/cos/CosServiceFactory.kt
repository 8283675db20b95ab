/*
 * Builds and caches one COS XML service per region, and each service signs requests with temporary
 * credentials pulled through a caller-supplied CredentialsInterface. getCosXmlService resolves the
 * region, using the default when it is null. When asked to refresh, it drops the cached service
 * and clears the persisted refresh flag in CosParamConfig. It then returns the cached instance or
 * creates and stores a new one. MySessionCredentialProvider is the bridge the SDK calls when it
 * needs fresh keys, and it copies the key and time fields out of a Credentials object.
 */
package com.alberix.huilaidian.cos

import android.content.Context
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider
import com.tencent.qcloud.core.auth.QCloudCredentialProvider
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials
import com.tencent.qcloud.core.auth.SessionQCloudCredentials
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider

object CosServiceFactory {
    private const val defaultRegion = "ap-shanghai"
    /**
     * Keyed by the resolved region name; entries live for the whole process unless a refresh
     * request removes them.
     */
    private val cosXmlServiceMap: MutableMap<String, CosXmlService> = HashMap()

    private fun getCosXmlServiceConfig(region: String): CosXmlServiceConfig {
        return CosXmlServiceConfig.Builder()
            .setRegion(region)
            .setDebuggable(true)
            .isHttps(true)
            .builder()
    }

    fun getCosXmlService(
        context: Context?,
        region: String?,
        credentialsInterface: CredentialsInterface,
        refresh: Boolean = false
    ): CosXmlService {
        var mRegion = ""
        mRegion = region ?: defaultRegion
        // A refresh forces a rebuild for this region only, so other regions keep their cached
        // services; the persisted flag is cleared at the same time.
        if (refresh) {
            CosParamConfig.refresh = false
            cosXmlServiceMap.remove(mRegion)
        }
        var cosXmlService = cosXmlServiceMap[mRegion]
        if (cosXmlService == null) {
            val config = getCosXmlServiceConfig(mRegion)

            // 初始化 COS Service
            cosXmlService =
                CosXmlService(context, config, MySessionCredentialProvider(credentialsInterface))
            cosXmlServiceMap[mRegion] = cosXmlService
        }
        return cosXmlService
    }

    /**
     * 使用密钥获取临时密钥
     *
     * @param secretId  云 API 密钥 SecretId
     * @param secretKey 云 API 密钥 SecretKey
     * @return QCloudCredentialProvider 证书提供者
     */
    private fun getCredentialProviderWithIdAndKey(
        secretId: String, secretKey: String
    ): QCloudCredentialProvider {
        return ShortTimeCredentialProvider(secretId, secretKey, 300)
    }

    class MySessionCredentialProvider(val credentialsInterface: CredentialsInterface) :
        BasicLifecycleCredentialProvider() {
        /**
         * The base provider invokes this whenever it needs new credentials; null strings become
         * empty, and the start and expiry times pass through unchanged.
         */
        override fun fetchNewCredentials(): QCloudLifecycleCredentials {
            // 从凭证接口获取临时密钥信息，缺失的字符串以空串代替
            var tmpSecretId: String = ""
            var tmpSecretKey: String = ""
            var sessionToken: String = ""
            var startTime: Long = 0
            var expiredTime: Long = 0

            credentialsInterface.getCredentials().apply {
                tmpSecretId = this.tmpSecretId ?: ""
                tmpSecretKey = this.tmpSecretKey ?: ""
                sessionToken = this.sessionToken ?: ""
                startTime = this.startTime
                expiredTime = this.expiredTime
            }
            return SessionQCloudCredentials(
                tmpSecretId,
                tmpSecretKey,
                sessionToken,
                startTime,
                expiredTime
            )
        }
    }

    class Credentials {
        var tmpSecretId: String? = null
        var tmpSecretKey: String? = null
        var sessionToken: String? = null
        var startTime: Long = 0
        var expiredTime: Long = 0
        var bucketName: String? = null
        var region: String? = null
    }

    interface CredentialsInterface {
        /** No credentials configured: empty ones */
        fun getCredentials(): Credentials = Credentials()
    }


}
