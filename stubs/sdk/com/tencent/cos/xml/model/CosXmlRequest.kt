// Stand-in for the Tencent COS Android SDK (com.qcloud.cos:cos-android), which no registry serves: only the
// members the app calls, written from its callers.
package com.tencent.cos.xml.model

/** A request about the object at [cosPath] in [bucket]. */
abstract class CosXmlRequest(val bucket: String?, val cosPath: String?)

open class CosXmlResult {
    /** Where the object can be read. */
    var accessUrl: String? = null
}
