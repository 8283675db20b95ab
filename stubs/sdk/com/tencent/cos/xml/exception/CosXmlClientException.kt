// Stand-in for the Tencent COS Android SDK (com.qcloud.cos:cos-android), which no registry serves: only the
// members the app calls, written from its callers.
package com.tencent.cos.xml.exception

/** A request that failed on this side: bad arguments, or the file could not be read or written. */
class CosXmlClientException(val errorCode: Int, message: String?, cause: Throwable? = null) : Exception(message, cause)
