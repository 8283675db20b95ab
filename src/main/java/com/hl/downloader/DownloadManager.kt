/*
 * Downloads one URL to a file path with a shared OkHttpClient and reports through DownloadListener
 * on the main thread. The call is enqueued, so the response is handled on an OkHttp worker thread.
 * There the body streams into a sibling file with a .download suffix. Only a fully written file is
 * renamed onto the target, so the target path never holds a partial download.
 */
package com.hl.downloader

import android.content.Context
import android.os.Handler
import android.os.Looper

import java.io.File
import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * 用 OkHttp 把文件下载到指定路径：先写临时文件，完整下载后再改名
 */
object DownloadManager {
    /**
     * Built on the first download and reused, so all downloads share one connection pool and
     * dispatcher.
     */
    private val client by lazy { OkHttpClient() }
    private val mainHandler = Handler(Looper.getMainLooper())

    fun startDownLoad(context: Context, downloadUrl: String, saveFilePath: String, downloadListener: DownloadListener) {
        // Request.Builder.url throws IllegalArgumentException for a malformed URL; it becomes
        // downloadError instead of reaching the caller.
        val request = try {
            Request.Builder().url(downloadUrl).build()
        } catch (e: IllegalArgumentException) {
            post { downloadListener.downloadError(e) }
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // An IOException on a cancelled call is reported as a cancel rather than an error.
                if (call.isCanceled) {
                    post { downloadListener.downloadCancel() }
                } else {
                    post { downloadListener.downloadError(e) }
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val target = File(saveFilePath)
                val temp = File(saveFilePath + ".download")
                try {
                    response.use {
                        val body = it.body()
                        // A non-2xx status or a missing body is raised as IOException, so the
                        // catch below deletes the temp file and reports it like any I/O failure.
                        if (!it.isSuccessful || body == null) throw IOException("下载失败：HTTP ${it.code()}")
                        // Creates the target's directory, which also holds the temp file, before
                        // anything is written.
                        target.parentFile?.mkdirs()
                        temp.outputStream().use { output -> body.byteStream().copyTo(output) }
                    }
                    // An existing target is removed first because File.renameTo may fail when the
                    // destination already exists.
                    if (target.exists()) target.delete()
                    if (!temp.renameTo(target)) throw IOException("无法保存到 $saveFilePath")
                    post { downloadListener.downloadComplete(target.absolutePath) }
                } catch (e: IOException) {
                    temp.delete()
                    if (call.isCanceled) {
                        post { downloadListener.downloadCancel() }
                    } else {
                        post { downloadListener.downloadError(e) }
                    }
                }
            }
        })
    }

    private fun post(notify: () -> Unit) {
        mainHandler.post(notify)
    }
}
