/*
 * Three named download states: ready, failed and cancelled.
 */
package com.hl.downloader

/**
 * 下载状态
 */
enum class DownloadStatus {
    READY_TO_DOWNLOAD,
    DOWNLOAD_ERROR,
    DOWNLOAD_CANCEL
}
