/*
 * Streams the image at a GlideUrl through OkHttp for Glide. loadData takes the URL and headers
 * from the GlideUrl, adds every header to a blocking request and passes the body's byte stream to
 * the callback. The call and the stream live in fields, so cancel can abort the request and
 * cleanup can close the stream and cancel the call when Glide is done. Exceptions, including a
 * non-success status, go to CrashReport and then to onLoadFailed.
 */
package com.alberix.huilaidian.nagent.glide

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.httploader.NetManager
import com.tencent.bugly.crashreport.CrashReport
import okhttp3.Call
import okhttp3.Request
import java.io.IOException
import java.io.InputStream
import java.net.URL

class OkHttpUrlFetcher(private val glideUrl: GlideUrl) : DataFetcher<InputStream> {

    private var stream: InputStream? = null

    private var mCall: Call? = null

    /**
     * Created lazily for each fetcher from a NetManager built against BASE_MRCH_PHOTO, so the
     * client exists only once a load starts.
     */
    private val okHttpClient by lazy {
        val netManager = NetManager.newInstance()
        netManager.buildRetrofit(Constants.BASE_MRCH_PHOTO)
        val okHttpClient = netManager.getOkHttpClient()
        return@lazy okHttpClient
    }

    @Throws(IOException::class)
    private fun loadDataWithRedirects(
        url: URL,
        headers: Map<String, String>
    ): InputStream? {
        val request = Request.Builder().url(url)
        headers.forEach {
            request.addHeader(it.key, it.value)
        }

        mCall = okHttpClient?.newCall(request.build())
        val response = mCall?.execute()
        if (response != null && !response.isSuccessful) {
            // Only the body is closed before throwing, which frees the connection. The status code
            // is still read afterwards for the message.
            response.body()?.close()
            throw IOException("Request failed with status code ${response.code()}")
        }

        val responseBody = response?.body()

        return responseBody?.byteStream().also { stream = it }
    }

    override fun cleanup() {
        try {
            stream?.close()
        } catch (e: IOException) {
        }

        try {
            mCall?.cancel()
        } catch (e: Exception) {

        }
    }

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        try {
            // toURL can throw on a malformed URL, and the catch below turns that into
            // onLoadFailed.
            val url = glideUrl.toURL()
            val headers = glideUrl.headers
            callback.onDataReady(loadDataWithRedirects(url, headers))
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
            callback.onLoadFailed(e)
        }
    }

    override fun cancel() {
        mCall?.cancel()
    }

    override fun getDataClass(): Class<InputStream> {
        return InputStream::class.java
    }

    override fun getDataSource(): DataSource {
        return DataSource.REMOTE
    }

    fun getId(): String {
        return glideUrl.cacheKey
    }

}
