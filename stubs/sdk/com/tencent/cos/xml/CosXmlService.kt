// Stand-in for the Tencent COS Android SDK (com.qcloud.cos:cos-android), which no registry serves: only the
// members the app calls, written from its callers.
package com.tencent.cos.xml

import android.content.Context
import android.net.Uri
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.model.PresignedUrlRequest
import com.tencent.cos.xml.model.`object`.PutObjectRequest
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider
import com.tencent.qcloud.core.auth.QCloudCredentialProvider
import com.tencent.qcloud.core.auth.SessionQCloudCredentials
import java.io.File
import java.io.IOException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.concurrent.thread

/**
 * Object storage kept on this device: an object with key k is the file k under the folder named
 * by the system property cos.root, or else under cos/ in the app's files folder. Its URL is
 * BASE/cos/k, BASE being the system property cos.base (default http://127.0.0.1:18080), where a
 * server that reads the same folder can serve it; presigned with the provider's temporary key.
 */
class CosXmlService(
    context: Context?,
    private val config: CosXmlServiceConfig,
    private val credentialProvider: QCloudCredentialProvider?
) {
    private val appContext = context?.applicationContext

    /** Copies the request's file into the store on a worker thread (refused without credentials), then tells [listener] there. */
    fun putObjectAsync(request: PutObjectRequest, listener: CosXmlResultListener) {
        // The SDK sends the file over the network to the bucket. This code copies it into a local
        // folder instead. It never reads the request's bucket, or the config's region, host,
        // headers or https flag.
        thread(name = "cos-put") {
            try {
                val key = keyOf(request.cosPath)
                credentials()
                val src = request.srcPath?.let(::File)
                if (src == null || !src.isFile) throw CosXmlClientException(INVALID_ARGUMENT, "source file not found: ${request.srcPath}")
                val target = File(root(), key)
                target.parentFile?.mkdirs()
                val total = src.length()
                var done = 0L
                src.inputStream().use { input ->
                    target.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            done += n
                            request.onProgress?.onProgress(done, total)
                        }
                    }
                }
                listener.onSuccess(request, CosXmlResult().apply { accessUrl = urlOf(key) })
            } catch (e: CosXmlClientException) {
                listener.onFail(request, e, null)
            } catch (e: IOException) {
                listener.onFail(request, CosXmlClientException(IO_ERROR, e.message, e), null)
            }
        }
    }

    /** The object's URL signed with the provider's temporary key: q-ak, and q-sign = HMAC-SHA1(secretKey, "get /key") in hex. */
    @Throws(CosXmlClientException::class)
    fun getPresignedURL(request: PresignedUrlRequest): String {
        val key = keyOf(request.cosPath)
        val credentials = credentials()
        val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(credentials.secretKey.toByteArray(), "HmacSHA1")) }
        // The SDK's signature also covers a key time window and the signed headers and parameters,
        // and its URL carries them as q-sign-algorithm, q-sign-time, q-key-time and q-signature
        // fields. Here only the lowercased method and the key are signed.
        val sign = mac.doFinal("${request.requestMethod.lowercase()} /$key".toByteArray()).joinToString("") { "%02x".format(it) }
        return urlOf(key) + "?q-ak=" + Uri.encode(credentials.secretId) + "&q-sign=" + sign
    }

    private fun credentials(): SessionQCloudCredentials {
        val credentials = try {
            (credentialProvider as? BasicLifecycleCredentialProvider)?.getCredentials() as? SessionQCloudCredentials
        } catch (e: RuntimeException) {
            throw CosXmlClientException(INVALID_CREDENTIALS, "credentials not fetched: ${e.message}", e)
        }
        if (credentials == null || credentials.secretKey.isEmpty()) throw CosXmlClientException(INVALID_CREDENTIALS, "no credentials to sign with")
        return credentials
    }

    private fun keyOf(cosPath: String?): String {
        val key = cosPath?.trimStart('/')
        if (key.isNullOrEmpty()) throw CosXmlClientException(INVALID_ARGUMENT, "cosPath is empty")
        return key
    }

    private fun urlOf(key: String) =
        (System.getProperty("cos.base") ?: "http://127.0.0.1:18080") + "/cos/" + Uri.encode(key, "/")

    private fun root(): File {
        System.getProperty("cos.root")?.let { return File(it) }
        val context = appContext ?: throw CosXmlClientException(INVALID_ARGUMENT, "no context and no cos.root")
        return File(context.filesDir, "cos")
    }

    private companion object {
        const val INVALID_ARGUMENT = 10000
        const val IO_ERROR = 10003
        const val INVALID_CREDENTIALS = 10004
    }
}
