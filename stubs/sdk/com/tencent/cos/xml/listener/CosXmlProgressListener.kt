// Stand-in for the Tencent COS Android SDK (com.qcloud.cos:cos-android), which no registry serves: only the
// members the app calls, written from its callers.
package com.tencent.cos.xml.listener

interface CosXmlProgressListener {
    fun onProgress(complete: Long, target: Long)
}
