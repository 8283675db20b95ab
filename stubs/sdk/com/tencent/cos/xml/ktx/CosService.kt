// Stand-in for the Kotlin extensions of the Tencent COS Android SDK (com.qcloud.cos:cos-ktx), which no
// registry serves: only the members the app calls, written from its callers.
package com.tencent.cos.xml.ktx

import android.content.Context
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider
import com.tencent.qcloud.core.auth.QCloudCredentialProvider
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials

/** Builds a [CosXmlService] from a configuration block and a credential provider block. */
fun cosService(context: Context, init: COSServiceBuilder.() -> Unit): CosXmlService =
    COSServiceBuilder(context).apply(init).build()

class COSServiceBuilder(private val context: Context) {
    private val configBuilder = CosXmlServiceConfig.Builder()
    private var provider: QCloudCredentialProvider? = null

    fun configuration(block: CosXmlServiceConfig.Builder.() -> Unit) {
        configBuilder.block()
    }

    fun credentialProvider(block: () -> QCloudCredentialProvider) {
        provider = block()
    }

    /** A provider that calls [fetch] for each new set of credentials. */
    fun lifecycleCredentialProvider(fetch: () -> QCloudLifecycleCredentials): QCloudCredentialProvider =
        object : BasicLifecycleCredentialProvider() {
            override fun fetchNewCredentials() = fetch()
        }

    internal fun build() = CosXmlService(context, configBuilder.builder(), provider)
}
