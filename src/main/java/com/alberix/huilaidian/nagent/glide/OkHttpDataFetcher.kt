/*
 * Streams an image for a CosObject through OkHttp for Glide. loadData turns the bucket, file,
 * width and height into a presigned URL via CosServiceUtil, runs a blocking request and hands the
 * body's byte stream to the callback. The call and the stream are kept in fields, so cancel can
 * abort the request in flight and cleanup can close the stream and cancel the call afterwards. Any
 * exception, including a non-success status, is reported to CrashReport and delivered through
 * onLoadFailed.
 */
package com.alberix.huilaidian.nagent.glide

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.httploader.NetManager
import com.alberix.huilaidian.nagent.util.CosServiceUtil
import com.tencent.bugly.crashreport.CrashReport
import net.seldalix.android.cosext.CosObject
import okhttp3.Call
import okhttp3.Request
import java.io.IOException
import java.io.InputStream
import java.net.URL

class OkHttpDataFetcher(private val cosObject: CosObject, private val width: Int =-1, private val height: Int =-1) : DataFetcher<InputStream> {

    private var stream: InputStream? = null

    private var mCall: Call? = null

    /**
     * Built on first use, so each fetcher instance sets up its own NetManager against
     * BASE_MRCH_PHOTO before reading its OkHttpClient.
     */
    private val okHttpClient by lazy {
        val netManager = NetManager.newInstance()
        netManager.buildRetrofit(Constants.BASE_MRCH_PHOTO)
        val okHttpClient = netManager.getOkHttpClient()
        return@lazy okHttpClient
    }

    private fun loadDataWithRedirects(
        url: URL,
        headers: Map<String, String>?
    ): InputStream? {
        val request = Request.Builder().url(url)
        headers?.forEach {
            request.addHeader(it.key, it.value)
        }

        mCall = okHttpClient?.newCall(request.build())
        val response = mCall?.execute()
        if (response != null && !response.isSuccessful) {
            response.close()
            // response.code() is still readable after close, because closing releases only the
            // body and connection.
            throw IOException("Request failed with status " + response.code())
        }

        val responseBody = response?.body()
        return responseBody?.byteStream().also { stream = it }
    }

    /**
     * Each step has its own try, so a failure while closing the stream still lets the call be
     * cancelled, and cleanup never throws.
     */
    override fun cleanup() {
        try {
            stream?.close()
        }catch (e: IOException){
        }

        try {
            mCall?.cancel()
        }catch (e:Exception){
        }

    }

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        try {
            callback.onDataReady(
                loadDataWithRedirects(
                    CosServiceUtil.getImgPresignedUrlByWH(cosObject.bucket, cosObject.file, width, height), null
                )
            )
        }catch (e : Exception){

            // The failure is reported and then passed to onLoadFailed, so the load ends as a clean
            // failure.
            CrashReport.postCatchedException(e)
            callback.onLoadFailed(e)
        }

    }

    override fun getDataSource(): DataSource {
        return DataSource.REMOTE
    }

    /**
     * If this runs while execute is blocked, execute throws, and loadData ends in onLoadFailed.
     * Before any call is made, mCall is null and nothing happens.
     */
    override fun cancel() {
        mCall?.cancel()
    }

    override fun getDataClass(): Class<InputStream> {
        return InputStream::class.java
    }

    fun getId(): String {
        return cosObject.toString()
    }

}
