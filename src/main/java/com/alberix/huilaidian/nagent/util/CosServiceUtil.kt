/*
 * Builds GET presigned URLs for objects in Tencent COS through the shared service held by
 * COSServiceInitializer. A resized image URL can be requested on top of that.
 * getImgPresignedUrlByWH first gets the presigned string. When both dimensions are positive, it
 * then asks Cloud Infinite for a thumbnail URL derived from that string.
 */
package com.alberix.huilaidian.nagent.util

import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.model.PresignedUrlRequest
import com.tencent.qcloud.infinite.CIImageLoadRequest
import com.tencent.qcloud.infinite.CITransformation
import com.tencent.qcloud.infinite.CloudInfinite

import java.net.URL

import net.seldalix.android.cosext.COSServiceInitializer

object CosServiceUtil {
    /**
     * 获取指定宽高的预签名图片url
     *
     * @param filePath 文件在云端的key值
     */
    fun getImgPresignedUrlByWH(bucket: String, filePath: String, width: Int, height: Int): URL {
        // An empty string from getPresignedUrl makes the URL constructor throw
        // MalformedURLException.
        val urlStr = getPresignedUrl(bucket, filePath)
        // Resizing needs both sides positive, e.g. (0, 300) returns the plain presigned URL
        // unchanged.
        return if (width > 0 && height > 0) {
            val ci = CloudInfinite()
            val transformation = CITransformation()
            transformation.thumbnailByMaxWH(width, height)
            val ciImageLoadRequest: CIImageLoadRequest =
                ci.requestWithBaseUrlSync(URL(urlStr), transformation)
            ciImageLoadRequest.url
        } else {
            URL(urlStr)
        }
    }

    /**
     * 获取预签名url，服务不可用时返回空字符串
     *
     * @throws CosXmlClientException
     */
    @Throws(CosXmlClientException::class)
    fun getPresignedUrl(bucket: String, filePath: String): String {
        val cosXmlService = COSServiceInitializer.cosService
        val preSignatureRequest = PresignedUrlRequest(bucket, filePath).apply {
            requestMethod = "GET"
        }
        var presignedURL = ""
        // Without an initialized service, the empty string is returned instead of an exception. A
        // null result from the SDK is also turned into an empty string.
        if (null != cosXmlService) {
            presignedURL = cosXmlService.getPresignedURL(preSignatureRequest)
            if (null == presignedURL) {
                presignedURL = ""
            }
        }
        return presignedURL
    }
}
