/*
 * Wraps OkDownload's DownloadListener4 so callers get download events as plain lambdas. Task
 * details are logged at start, info-ready and end. Connection and per-block callbacks do nothing.
 * All logging goes through log to TLog under one tag.
 */
package com.alberix.huilaidian.nagent.update

import com.alberix.huilaidian.nagent.util.TLog
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.StatusUtil
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener4
import com.liulishuo.okdownload.core.listener.assist.Listener4Assist

/**
 * The total length prints null when StatusUtil has no stored info for the task.
 */
fun DownloadTask.logTaskInfo(method: String) {
    log(method, "task.parentFile.absolutePath == ${parentFile.absolutePath}")
    log(method, "filename == ${filename}")
    val info = StatusUtil.getCurrentInfo(this)
    log(method, "info?.totalLength == ${info?.totalLength}")
}

/**
 * Only onInfoReady and onProgress are required. The start and end hooks default to null and are
 * skipped when absent.
 */
fun listener(onTaskStart: ((task: DownloadTask) -> Unit)? = null, onTaskEnd: ((task: DownloadTask, cause: EndCause, realCause: java.lang.Exception?) -> Unit)? = null, onInfoReady: (filePath: String, totalLength: Long) -> Unit, onProgress: (currentOffset: Long) -> Unit) = object : DownloadListener4() {
    override fun taskStart(task: DownloadTask) {
        task.logTaskInfo("taskStart")
        onTaskStart?.invoke(task)
    }

    override fun connectStart(task: DownloadTask, blockIndex: Int, requestHeaderFields: Map<String, List<String>>) {
    }

    override fun connectEnd(task: DownloadTask, blockIndex: Int, responseCode: Int, responseHeaderFields: Map<String, List<String>>) {
    }

    override fun infoReady(task: DownloadTask?, info: BreakpointInfo, fromBreakpoint: Boolean, model: Listener4Assist.Listener4Model) {
        task?.let {
            task.logTaskInfo("infoReady")
            // A missing file gives an empty path and missing info gives 0, so callers must treat
            // "" or 0 as unknown.
            onInfoReady(task.file?.absolutePath ?: "", StatusUtil.getCurrentInfo(task)?.totalLength
                    ?: 0L)
        }
    }

    override fun progressBlock(task: DownloadTask?, blockIndex: Int, currentBlockOffset: Long) {
    }

    override fun progress(task: DownloadTask?, currentOffset: Long) {
        // Only the offset is forwarded, so onProgress cannot tell which task reported it.
        onProgress(currentOffset)
    }

    override fun blockEnd(task: DownloadTask?, blockIndex: Int, info: BlockInfo?) {
    }

    override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: java.lang.Exception?, model: Listener4Assist.Listener4Model) {
        task.logTaskInfo("taskEnd")
        // realCause may be null, and the model argument is dropped.
        onTaskEnd?.invoke(task, cause, realCause)
    }

}

/**
 * Every entry uses the tag "OkDownloadListener", whatever the caller passes as method.
 */
fun log(method: String = "log", message: String) {
    TLog.d("OkDownloadListener", method, message)
}
