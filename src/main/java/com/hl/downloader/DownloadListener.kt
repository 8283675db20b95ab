/*
 * DownloadManager posts these to the main looper; downloadComplete receives the saved file's
 * absolute path.
 */
package com.hl.downloader

/**
 * 下载结果回调，在主线程调用
 */
abstract class DownloadListener {
    abstract fun downloadComplete(downLoadFilePath: String)

    abstract fun downloadError(error: Throwable?)

    abstract fun downloadCancel()
}
