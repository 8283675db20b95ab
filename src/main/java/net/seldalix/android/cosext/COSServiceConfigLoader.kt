package net.seldalix.android.cosext

import android.content.Context
import com.tencent.cos.xml.CosXmlService

/**
 * Exactly one implementation must be registered for ServiceLoader unless configLoader is set on
 * COSServiceInitializer; zero or several make service creation throw.
 */
interface COSServiceConfigLoader {
    /**
     * Cos 的地区
     *
     * 如: ap-chongqing, ap-shanghai, ap-beijing
     */
    val region: String

    /**
     * 自定义存储桶的域名
     */
    val host: String?

    /**
     * cos 客户端
     *
     * 实现此接口时, 将覆盖 [region] 和 [host] 的值
     */
    val cosService: CosXmlService?


    /**
     * 设置安全证书获取方式
     */
    fun querySecretInfoSync(applicationContext: Context?): QCloudSecretInfo?
}
