/*
 * Records every HTTP call that passes through this OkHttp interceptor as an "apiRequest" tracking
 * event. The event holds the URL, the request body text, the elapsed milliseconds and the response
 * body text, and each text is cut to 2000 characters. The request is passed on unchanged. The
 * response body is read from buffered copies, so the caller still receives the full body. If the
 * call throws, the event is still sent without response fields and the exception is rethrown.
 */
package com.alberix.huilaidian.nagent

import com.alberix.huilaidian.nagent.ta.trackEvent
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.HttpHeaders
import okio.Buffer
import okio.GzipSource
import org.json.JSONObject
import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import kotlin.text.Charsets

/**
 * TA埋点拦截器
 * 1.拦截HTTP请求报文内容进行埋点存储下来
 **/

class TAInterceptor : Interceptor {
    /**
     * True only when Content-Encoding is present and is neither identity nor gzip, ignoring case.
     * For example "br" gives true and a missing header gives false; such bodies are not logged.
     */
    private fun bodyHasUnknownEncoding(headers: Headers): Boolean {
        val contentEncoding = headers.get("Content-Encoding")
        return (contentEncoding != null
                && !contentEncoding.equals("identity", ignoreCase = true)
                && !contentEncoding.equals("gzip", ignoreCase = true))
    }

    /**
     * Counts characters, not bytes: a 2500-character string keeps its first 2000, and shorter
     * strings come back whole.
     */
    private fun substring2kb(string: String): String = if (string.length >= 2000) string.substring(0, 2000) else string

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request();
        //请求url
        val url = request.url();
        //请求体
        val requestBody = request.body();
        //请求头
        val requestHeaders = request.headers();
        //请求开始时间
        val startNs = System.nanoTime();
        //埋点信息
        val taJsonObject = JSONObject();
        taJsonObject.put("url", url)

        // Duplex bodies are skipped. The body is written into a separate Buffer, so the request
        // object itself is not changed.
        if (requestBody != null && !bodyHasUnknownEncoding(requestHeaders) && !requestBody.isDuplex) {
            val buffer = Buffer()
            requestBody.writeTo(buffer)

            val contentType = requestBody.contentType()
            // The charset comes from Content-Type and falls back to UTF-8 when the header or its
            // charset parameter is absent.
            val charset: Charset = contentType?.charset(Charsets.UTF_8) ?: Charsets.UTF_8

            taJsonObject.put("requestparams", substring2kb(buffer.readString(charset)))
        }

        // On failure, the event carries only the url, any request params and the elapsed time. The
        // same exception is then rethrown.
        val response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            //非正常返回
            val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
            taJsonObject.put("millisecond", tookMs)
            apiRequest(taJsonObject)
            throw e
        }

        //正常返回
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        val responseBody = response.body()
        val responseHeaders = response.headers()
        //请求耗时
        taJsonObject.put("millisecond", tookMs)

        if (responseBody != null && HttpHeaders.hasBody(response) && !bodyHasUnknownEncoding(responseHeaders)) {

            val source = responseBody.source()
            // Loads the whole body into the source's own buffer, so it can be copied here while
            // the caller can still read every byte.
            source.request(Long.MAX_VALUE) // Buffer the entire body.
            var buffer = source.buffer

            // For gzip, a clone is decompressed into a fresh Buffer, so the compressed bytes in
            // the source stay untouched.
            if ("gzip".equals(responseHeaders.get("Content-Encoding"), ignoreCase = true)) {
                GzipSource(buffer.clone()).use { gzippedResponseBody ->
                    buffer = Buffer()
                    buffer.writeAll(gzippedResponseBody)
                }
            }

            val contentType = responseBody.contentType()
            val charset: Charset = contentType?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
            // Cloning again matters when the body is not gzip: buffer is then the source's own
            // buffer, and reading it directly would drain the body.
            taJsonObject.put("responseparams", substring2kb(buffer.clone().readString(charset)))
        }

        apiRequest(taJsonObject)
        return response
    }

    /**
     * Called exactly once per intercept, on either the success or the failure path.
     */
    private fun apiRequest(jsonObject: JSONObject) {
        trackEvent("apiRequest", jsonObject)
    }
}
