/*
 * Supplies COS settings for image loading. The region is read from CosParamConfig on every access,
 * and each secret query fetches fresh credentials through CosSecretCredentials, which may also
 * update that region.
 */
package com.alberix.huilaidian.nagent.cos

import android.content.Context
import com.alberix.huilaidian.cos.CosParamConfig
import com.tencent.cos.xml.CosXmlService
import net.seldalix.android.cosext.COSServiceConfigLoader
import net.seldalix.android.cosext.QCloudSecretInfo

/**
 * 图片加载所用 COS 客户端的配置（由 ServiceLoader 找到，见 META-INF/services）
 */
class CosConfigLoader : COSServiceConfigLoader {
    override val region: String
        get() = CosParamConfig.mRegion

    override val host: String? = null

    override val cosService: CosXmlService? = null

    override fun querySecretInfoSync(applicationContext: Context?): QCloudSecretInfo =
        CosSecretCredentials.getCredentials().let {
            // A null id, key or token is passed on as an empty string; the start and expiry times
            // pass through unchanged.
            QCloudSecretInfo(it.tmpSecretId ?: "", it.tmpSecretKey ?: "", it.sessionToken ?: "", it.startTime, it.expiredTime)
        }
}
