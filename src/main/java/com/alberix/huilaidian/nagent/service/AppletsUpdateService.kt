/*
 * Fetches a uni mini-program package (.wgt) for the app id, download link and version passed in
 * the intent extras, then has the uni SDK release it to its run path. It builds a file path under
 * filesDir/UniPackage from the app id and version. It refuses to go on if that path would resolve
 * outside that directory. If the file already exists it is released straight away; otherwise it is
 * downloaded first and released in the completion callback. The companion's downloadStatus is
 * shared by all instances and is written only by the error and cancel callbacks.
 */
package com.alberix.huilaidian.nagent.service

import android.app.IntentService
import android.content.Intent
import com.elvishew.xlog.XLog
import com.hl.downloader.DownloadListener
import com.hl.downloader.DownloadManager
import com.hl.downloader.DownloadStatus
import com.alberix.huilaidian.nagent.NagentApp
import com.alberix.huilaidian.nagent.app
import com.alberix.huilaidian.nagent.R
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration
import java.io.File

class AppletsUpdateService  : IntentService("AppletsUpdateService"){

    companion object {
        private const val TAG = "AppUpdateService"
        /**
         * Kept in the companion object, so the value survives across service instances; this file
         * never resets it to READY_TO_DOWNLOAD.
         */
        var downloadStatus = DownloadStatus.READY_TO_DOWNLOAD
    }

    override fun onHandleIntent(intent: Intent?) {
        // A missing extra gives null, and string concatenation turns null into the text "null", so
        // a null appId with version "2" names the file null-2.wgt.
        var appId = intent?.getStringExtra(getString(R.string.appId))
        var downLoadLink = intent?.getStringExtra(getString(R.string.downloadUrl))
        var version = intent?.getStringExtra(getString(R.string.versionNo))
        var uniReleaseConfiguration = UniMPReleaseConfiguration()
        // For example, appId "A1" and version "3" give <filesDir>/UniPackage/A1-3.wgt.
        val saveFilePath =
            baseContext.filesDir.absolutePath + File.separator + "UniPackage" + File.separator + appId + "-" + version + ".wgt"
        val packageDir = File(baseContext.filesDir, "UniPackage")
        // Canonical paths resolve ".." segments, so an appId such as "../x" produces a path
        // outside UniPackage and stops here before anything is written.
        if (!File(saveFilePath).canonicalPath.startsWith(packageDir.canonicalPath + File.separator)) {
            XLog.e("wgt文件路径无效,saveFilePath = $saveFilePath")
            return
        }
        // Both branches release from this wgtPath, so the downloaded file must land exactly at
        // saveFilePath.
        uniReleaseConfiguration.wgtPath = saveFilePath
        XLog.i("准备下载wgt文件,saveFilePath = $saveFilePath")
        // Only the file's presence is checked, so an existing file for the same id and version is
        // reused without downloading again.
        if (File(saveFilePath).exists()) {
            // Already downloaded: release the local package and start it
            XLog.i("本地下载过，解压释放后启动")
            app().callUniAppSdk {
                XLog.d(
                    "开始释放小程序：[${appId}]，释放路径为："
                )
                it?.releaseWgtToRunPath(
                    appId,
                    uniReleaseConfiguration
                ) { code, pArgs -> XLog.d("code = [$code], pArgs = [$pArgs]") }
            }
        } else {
            // The downloader is given a full file path, so UniPackage is created first if it is
            // absent.
            File(saveFilePath).parentFile?.run {
                if (!exists())
                    mkdirs()
            }
            DownloadManager.startDownLoad(
                NagentApp.getInstance(),
                downLoadLink ?: "",
                saveFilePath = saveFilePath,
                downloadListener = object : DownloadListener() {
                    override fun downloadError(error: Throwable?) {
                        // On error the service stops and the status becomes DOWNLOAD_ERROR;
                        // nothing is released.
                        stopSelf()
                        downloadStatus = DownloadStatus.DOWNLOAD_ERROR
                    }

                    override fun downloadCancel() {
                        downloadStatus = DownloadStatus.DOWNLOAD_CANCEL
                    }

                    // The release reads wgtPath set above, not downLoadFilePath.
                    override fun downloadComplete(downLoadFilePath: String) {
                        app().callUniAppSdk {
                            XLog.d(
                                "开始释放小程序：[${appId}]，释放路径为："
                            )
                            it?.releaseWgtToRunPath(
                                appId,
                                uniReleaseConfiguration
                            ) { code, pArgs ->
                                XLog.d("code = [$code], pArgs = [$pArgs]")
                            }
                        }
                    }

                })
        }
    }
}
