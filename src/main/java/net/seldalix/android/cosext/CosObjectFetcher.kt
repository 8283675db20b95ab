/*
 * Glide data fetcher that streams a COS object by signing a GET URL, optionally turning it into a
 * thumbnail URL, and passing the download to Glide's HttpUrlFetcher. loadData builds the URL and
 * stores the delegate, so cancel and cleanup reach whichever request is current. On a
 * FileNotFoundException it refreshes the credentials and retries once with a newly signed URL.
 */
package net.seldalix.android.cosext

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.HttpUrlFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.tencent.cos.xml.model.PresignedUrlRequest
import com.tencent.qcloud.infinite.CITransformation
import com.tencent.qcloud.infinite.CloudInfinite
import java.io.FileNotFoundException
import java.io.InputStream
import java.net.URL

class CosObjectFetcher(
    private val cosObject: CosObject,
    private val timeout: Int,
    private val width: Int = -1,
    private val height: Int = -1
) : DataFetcher<InputStream> {
    /**
     * Replaced on each loadDataByDelegate call, so it always points at the latest request; it
     * stays null until loadData runs.
     */
    private var mDelegateFetcher: HttpUrlFetcher? = null

    /**
     * Returns null when the COS service is not initialised. It yields a thumbnail URL only when
     * width and height are both positive, so the default of -1 keeps the plain signed URL.
     */
    private fun getPresignedUrlByMaxWH(): URL? {
        val service = COSServiceInitializer.cosService
        val request = PresignedUrlRequest(cosObject.bucket, cosObject.file)
        request.setRequestMethod("GET")
        val originUrl = service?.getPresignedURL(request)?.let {
            return@let if (width > 0 && height > 0) {
                val cloudInfinite = CloudInfinite()
                val ciTransformation = CITransformation()
                ciTransformation.thumbnailByMaxWH(width, height)
                val ciImageLoadRequest = cloudInfinite.requestWithBaseUrlSync(URL(it), ciTransformation)
                ciImageLoadRequest.url
            } else {
                URL(it)
            }
        }

        return originUrl
    }

    private fun loadDataByDelegate(
        url: URL?,
        priority: Priority,
        callback: DataFetcher.DataCallback<in InputStream>
    ) {
        val glideUrl = GlideUrl(url)
        val delegate = HttpUrlFetcher(glideUrl, timeout)
        mDelegateFetcher = delegate
        delegate.loadData(priority, callback)
    }

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        loadDataByDelegate(getPresignedUrlByMaxWH(), priority, object : DataFetcher.DataCallback<InputStream> {
            override fun onLoadFailed(e: Exception) {
                // Only this exception triggers a retry. The retry hands over the caller's callback
                // directly, so a second failure reaches the caller without another refresh.
                if (e is FileNotFoundException) {
                    // Refresh credentials and retry with a newly signed URL
                    val provider = COSServiceInitializer.credentialProvider
                    provider.refresh()
                    loadDataByDelegate(getPresignedUrlByMaxWH(), priority, callback)
                } else {
                    callback.onLoadFailed(e)
                }
            }

            override fun onDataReady(data: InputStream?) {
                callback.onDataReady(data)
            }

        })
    }

    override fun cancel() {
        mDelegateFetcher?.cancel()
    }

    override fun cleanup() {
        mDelegateFetcher?.cleanup()
    }

    override fun getDataClass(): Class<InputStream> {
        return InputStream::class.java
    }

    override fun getDataSource(): DataSource {
        return DataSource.REMOTE
    }

}
