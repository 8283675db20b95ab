// Stand-in for the Tencent COS Android SDK (com.qcloud.cos:cos-android), which no registry serves: only the
// members the app calls, written from its callers.
package com.tencent.cos.xml.model.`object`

import com.tencent.cos.xml.listener.CosXmlProgressListener
import com.tencent.cos.xml.model.CosXmlRequest

/** Uploads the local file [srcPath] as the object at [cosPath]. */
class PutObjectRequest(bucket: String?, cosPath: String?, val srcPath: String?) : CosXmlRequest(bucket, cosPath) {
    internal var onProgress: CosXmlProgressListener? = null

    fun setProgressListener(listener: CosXmlProgressListener?) {
        onProgress = listener
    }
}
