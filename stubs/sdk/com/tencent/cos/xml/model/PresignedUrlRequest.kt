// Stand-in for the Tencent COS Android SDK (com.qcloud.cos:cos-android), which no registry serves: only the
// members the app calls, written from its callers.
package com.tencent.cos.xml.model

/** Asks for a signed URL for one object, to be used with [requestMethod]. */
class PresignedUrlRequest(bucket: String?, cosPath: String?) : CosXmlRequest(bucket, cosPath) {
    var requestMethod: String = "GET"
        @JvmName("setRequestMethodValue") set

    fun setRequestMethod(method: String) {
        requestMethod = method
    }
}
