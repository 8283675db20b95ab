// Stand-in for the Tencent Cloud Infinite (CI) Android SDK, which no registry serves: only the members the app
// calls, written from its callers.
package com.tencent.qcloud.infinite

import java.net.URL

/** Turns an image URL into the URL of the image processed by a transformation. */
class CloudInfinite {
    fun requestWithBaseUrlSync(url: URL, transformation: CITransformation): CIImageLoadRequest {
        val query = transformation.query()
        if (query.isEmpty()) return CIImageLoadRequest(url)
        val separator = if (url.query.isNullOrEmpty()) "?" else "&"
        return CIImageLoadRequest(URL(url.toString() + separator + query))
    }
}

class CIImageLoadRequest(val url: URL)

/** Image processing steps, written as an imageMogr2 query. */
class CITransformation {
    private val steps = ArrayList<String>()

    /** Scales the image down to fit within [maxWidth] x [maxHeight], keeping its proportions. */
    fun thumbnailByMaxWH(maxWidth: Int, maxHeight: Int): CITransformation = apply {
        steps.add("thumbnail/${maxWidth}x${maxHeight}")
    }

    internal fun query(): String = if (steps.isEmpty()) "" else "imageMogr2/" + steps.joinToString("/")
}
