/*
 * Builds the CosXmlService the app uses, either when androidx.startup runs create or lazily on the
 * first read of cosService. create stores the context weakly. createCosService then picks a
 * COSServiceConfigLoader: the one assigned to configLoader, or else exactly one found through
 * ServiceLoader. It either returns that loader's own service or builds one over HTTPS from the
 * loader's region and host. Credentials come from a provider whose lambda asks the loader for
 * secret info, and that provider is also published in credentialProvider.
 */
package net.seldalix.android.cosext

import android.content.Context
import android.util.Log
import androidx.startup.Initializer
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.ktx.cosService
import com.tencent.qcloud.core.auth.QCloudCredentialProvider
import com.tencent.qcloud.core.auth.SessionQCloudCredentials
import java.lang.ref.WeakReference
import java.security.InvalidKeyException
import java.util.ServiceLoader

class COSServiceInitializer : Initializer<CosXmlService> {

    override fun create(context: Context): CosXmlService {
        mContext = WeakReference(context)

        // A null from createCosService, which can only mean the weak context is already gone,
        // falls back to a service with default settings; this result is not stored in the
        // cosService property.
        return createCosService() ?: cosService(context) {
        }
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return arrayListOf()
    }

    companion object {
        const val TAG = "COSServiceInitializer"

        private var mContext: WeakReference<Context>? = null

        /**
         * While the field is null, each read calls createCosService again, so reads before create
         * has run get null, and a missing or duplicated config loader surfaces here as an
         * exception.
         */
        var cosService: CosXmlService? = null
            get() {
                if (field == null) {
                    field = createCosService()
                }
                return field
            }

        var configLoader: COSServiceConfigLoader? = null
        /**
         * Assigned only while a service is built from region and host; reading it before that
         * throws UninitializedPropertyAccessException.
         */
        lateinit var credentialProvider: QCloudCredentialProvider


        private fun createCosService(): CosXmlService? {
            val context = mContext?.get()
            if (context == null) {
                return null
            }

            // An assigned configLoader wins; otherwise ServiceLoader is queried on every call, and
            // finding zero or more than one implementation aborts with an exception.
            val configLoader: COSServiceConfigLoader = if (this.configLoader != null) {
                this.configLoader!!
            } else {
                val list = ServiceLoader
                    .load(COSServiceConfigLoader::class.java)
                    .toList()
                if (list.size > 1) {
                    throw IllegalArgumentException("COSServiceConfigLoader 只能有一个")
                }
                if (list.isEmpty()) {
                    throw InvalidKeyException("COSServiceConfigLoader 不能为 null ")
                }
                list[0]
            }
            var cosService = configLoader.cosService
            if (cosService != null) {
                return cosService
            }

            // The credential lambda keeps the context only weakly, so once the context is
            // collected, querySecretInfoSync receives null.
            val context2 = WeakReference(context)
            val host = configLoader.host
            cosService = cosService(context) {
                configuration {
                    setRegion(configLoader.region)
                    if (!host.isNullOrEmpty()) {
                        setHost(host)
                        addHeader("Host", host)
                    }
                    isHttps(true)
                }

                credentialProvider {
                    COSServiceInitializer.credentialProvider = lifecycleCredentialProvider {
                        val qCloudSecretInfo =
                            configLoader.querySecretInfoSync(context2.get())
                        if (qCloudSecretInfo == null) {
                            Log.w(TAG, "QCloudSecretInfo 没有获取到，你可能没有办法成功加载图片")
                        }
                        // With no secret info the credentials fall back to empty strings and zero
                        // start and expiry times instead of failing.
                        val secretId = qCloudSecretInfo?.secretId ?: ""
                        val secretKey = qCloudSecretInfo?.secretKey ?: ""
                        val sessionToken = qCloudSecretInfo?.sessionToken ?: ""
                        val startTime = qCloudSecretInfo?.startTime ?: 0L
                        val expiredTime = qCloudSecretInfo?.expiredTime ?: 0L
                        Log.d(TAG, "QCloudSecretInfo expiredTime == ${qCloudSecretInfo?.expiredTime}")
                        SessionQCloudCredentials(
                            secretId,
                            secretKey,
                            sessionToken,
                            startTime,
                            expiredTime
                        )
                    }
                    COSServiceInitializer.credentialProvider
                }
            }
            Log.d(TAG, "cosService 初始化成功")
            return cosService
        }
    }

}
