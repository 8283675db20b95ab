/*
 * Uploads local files to Tencent COS object storage and produces presigned GET URLs for objects in
 * a bucket. A single instance comes from build, which also stores the Context that
 * getCosXmlService reads, so build must run before any upload or signing call. The public upload
 * creates one CosXmlService and hands it to the retry loop, which calls the private upload and
 * re-enters itself on failure. Results reach the caller only through its callbacks, because the
 * put request runs asynchronously.
 */
package com.alberix.huilaidian.cos

import android.content.Context
import android.util.Log

import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlProgressListener
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.model.PresignedUrlRequest
import com.tencent.cos.xml.model.`object`.PutObjectRequest

//腾讯云cos上传
class CosTransferUtils private constructor() {
    /** 配置cos服务 */
    private fun getCosXmlService(): CosXmlService {
        // A new service is built on every call from the shared CosParamConfig values. When no
        // credentials are configured, an empty CredentialsInterface object is passed instead.
        return CosServiceFactory.getCosXmlService(
            context, CosParamConfig.mRegion,
            CosParamConfig.cosCredentials ?: object : CosServiceFactory.CredentialsInterface {},
            CosParamConfig.refresh
        )
    }

    companion object {
        private var inStance: CosTransferUtils? = null

        lateinit var context: Context

        /**
         * The stored context is replaced on every call, even when the instance already exists.
         */
        fun build(context: Context): CosTransferUtils {
            this.context = context
            if (inStance == null) {
                inStance = CosTransferUtils()
            }
            return inStance ?: CosTransferUtils()
        }
    }

    // 上传失败，重试
    private fun uploadFailContinuous(
        cosXmlService: CosXmlService,
        bean: CosUploadBean,
        onProgress: (progress: Long, max: Long) -> Unit = { _, _ -> },
        onSuccess: (path: String) -> Unit,
        onFail: (errorCode: String, message: String) -> Unit
    ) {
        // Each failure decrements the bean's uploadCount and retries while it stays above zero, so
        // an uploadCount of 3 gives up to three attempts and 0 or 1 gives a single attempt. Only
        // the last error reaches onFail.
        upload(cosXmlService, bean, onProgress, onSuccess) { code, msg ->
            bean.uploadCount = bean.uploadCount - 1
            if ((bean.uploadCount) > 0) {
                uploadFailContinuous(cosXmlService, bean, onProgress, onSuccess, onFail)
            } else {
                onFail(code, msg)
            }
        }
    }

    /**
     * 私有 bucket 需要鉴权授权
     * 生成签名url
     * */
    fun getUrlWithSign(
        cosPath: String,
        onError: (Exception) -> Unit = {},
        onSuccess: (path: String) -> Unit,
    ) {
        // The URL is built synchronously, and any exception, including one from an unset context
        // or config, goes to onError instead of onSuccess.
        try {
            // 构造简单的预签名请求,设置预签名主要需要3个参数：examplebucket-1250000000（存储桶名称）；test123.txt（对象在 COS 上的路径）；GET（请求的类型）
            val request = PresignedUrlRequest(CosParamConfig.bucket, cosPath)
            request.setRequestMethod("GET")

            //返回一个预签名 URL（GET请求），以字符串的形式返回，HttpMethodName（请求的类型）。
            val presignedUrl = getCosXmlService().getPresignedURL(request)
            onSuccess(presignedUrl)
        } catch (e: Exception) {
            e.printStackTrace()
            onError(e)
        }
    }

    fun upload(
        bean: CosUploadBean,
        onProgress: (progress: Long, max: Long) -> Unit = { _, _ -> },
        onSuccess: (path: String) -> Unit,
        onFail: (errorCode: String, message: String) -> Unit
    ) {
        // The same service instance serves every retry attempt of this upload.
        uploadFailContinuous(getCosXmlService(), bean, onProgress, onSuccess, onFail)
    }

    private fun upload(
        cosXmlService: CosXmlService,
        bean: CosUploadBean,
        onProgress: (progress: Long, max: Long) -> Unit = { _, _ -> },
        onSuccess: (path: String) -> Unit,
        onFail: (errorCode: String, message: String) -> Unit
    ) {
        Log.d(
            "upload", "bucket:" + bean.bucket + " :cosPath:" + bean.cosPath + "(" +
                    ")srcPath:" + bean.srcPath
        )
        // 构造简单上传请求
        // examplebucket-1250000000 存储桶名称，格式：BucketName-APPID；fileId等 对象在 COS 上的路径（如果/开始，则忽略并警告）
        // localPath 本地文件路径
        val putObjectRequest = PutObjectRequest(bean.bucket, bean.cosPath + bean.fileId, bean.srcPath)
        // 设置进度监听
        putObjectRequest.setProgressListener(object : CosXmlProgressListener {
            override fun onProgress(progress: Long, max: Long) {
                // Each attempt builds its own request, so progress restarts and is reported
                // separately for every attempt.
                onProgress(progress, max)
            }
        })
        // 异步操作
        cosXmlService.putObjectAsync(putObjectRequest, object : CosXmlResultListener {
            override fun onSuccess(request: CosXmlRequest?, result: CosXmlResult?) {
                Log.d("onSuccess", "地址：" + result?.accessUrl)
                // A missing result yields an empty path rather than null.
                onSuccess(result?.accessUrl ?:"")

            }

            override fun onFail(
                request: CosXmlRequest?,
                exception: CosXmlClientException?,
                serviceException: CosXmlServiceException?
            ) {
                Log.d(
                    "onFail", ("clientException:" + exception?.message
                            + ", serviceException:" + serviceException?.message)
                )
                // A client exception takes precedence over a service exception. When both are
                // null, the code falls back to "-1" with an empty message.
                if (exception != null) {
                    exception.printStackTrace()
                    onFail(
                        exception.errorCode.toString(),
                        exception.message ?: ""
                    )
                } else {
                    serviceException?.printStackTrace()
                    onFail(
                        serviceException?.errorCode ?: "-1",
                        serviceException?.message ?: ""
                    )
                }

            }

        })
    }


}
