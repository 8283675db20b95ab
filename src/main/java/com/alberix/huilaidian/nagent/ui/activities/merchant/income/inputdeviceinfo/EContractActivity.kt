/*
 * Downloads a PDF and shows it in a PDF viewer, with an optional button to share the file. start()
 * puts the URL, COS flag, title and download flag into Intent extras. initView reads them back and
 * resolves the address: a COS path is signed on a worker thread, and a relative path gets a base
 * prefix. It then calls dowLoadPDF, which saves the file to cacheDir with OkDownload. When the
 * download completes, showPdfView renders the file and showDownloadBtn offers it through
 * FileProvider. enableDownload is set in initView before any download starts, so showDownloadBtn
 * sees the requested value.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.StrictMode
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.FileProvider

import com.elvishew.xlog.XLog
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.cos.CosUploadUtil
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.StatusUtil
import com.liulishuo.okdownload.kotlin.enqueue

import java.io.File

import kotlin.concurrent.thread

import kotlinx.android.synthetic.main.activity_e_contract.*

import net.welvenia.android.uikit.onClick
import net.welvenia.android.uikit.toast

class EContractActivity : BaseActivity() {

    /**
     * Bound in initView to the remote_pdf_root view.
     */
    var root: FrameLayout? = null


    companion object {
        private const val KEY_URL = "URL"
        private const val KEY_IS_COS_PATH = "KEY_IS_COS_PATH"
        private const val KEY_TITLE = "TITLE"
        private const val KEY_DOWNLOAD = "DOWNLOAD"


        /**
         * The title is stored only when non-empty, and the download flag only when true; initView
         * reads missing extras as "" and false, so leaving them out has the same effect. When
         * isCosPath is true, url is treated as a COS object path to be signed rather than fetched
         * directly.
         */
        fun start(context: Activity, url: String?, isCosPath: Boolean = false, title: String? = null, enableDownload: Boolean? = null) {
            val i = Intent(context, EContractActivity::class.java)
            i.putExtra(KEY_URL, url)
            i.putExtra(KEY_IS_COS_PATH, isCosPath)

            if (title != null && title.isNotEmpty()) {
                i.putExtra(KEY_TITLE, title)
            }

            if (enableDownload == true) {
                i.putExtra(KEY_DOWNLOAD, enableDownload)
            }

            context.startActivity(i)
        }
    }


    private fun checkFileUriExposure() {
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
    }


    /**
     * The file is named after the URL's last path segment, so ".../docs/contract.pdf" is saved as
     * cacheDir/contract.pdf. The task-end callback hides the progress dialog on success and
     * failure alike.
     */
    internal fun dowLoadPDF(url: String) {
        showProgress("正在努力加载......")

        val cacheDir = cacheDir
        val parse = Uri.parse(url)
        val task = DownloadTask.Builder(url, cacheDir)
                .setFilename(parse.lastPathSegment)
                .setMinIntervalMillisCallbackProcess(1000)
                .build()
        task.enqueue { task, cause, realCause ->
            hideProgress()

            // Only a completed task leads to display and the share button; otherwise realCause is
            // logged and the placeholder stays visible.
            if (StatusUtil.isCompleted(task)) {
                showPdfView(Uri.fromFile(task.file))
                showDownloadBtn(task.file)
            } else {
                XLog.w("pdf文件下载失败", realCause)
            }
        }
    }

    private fun showDownloadBtn(file: File?) {
        // Returns early without the BaseActivity mActivity reference, because FileProvider needs a
        // Context.
        val mActivity = mActivity ?: return

        // The button stays hidden unless downloading was requested and the saved file actually
        // exists.
        if (btnDownload == null || !enableDownload || file == null || !file.exists()) {
            return
        }

        btnDownload.visibility = View.VISIBLE
        btnDownload.onClick {
            checkFileUriExposure()
            val intent = Intent(Intent.ACTION_SEND)
            // The read-grant flag lets the chosen app open the content URI. getUriForFile uses the
            // package name as authority and throws IllegalArgumentException if no configured
            // provider path covers the cache file.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
            val contentUri = FileProvider.getUriForFile(mActivity, mActivity.packageName, file)
            intent.putExtra(Intent.EXTRA_STREAM, contentUri)
            intent.type = "application/pdf"

            startActivity(Intent.createChooser(intent, "下载"))
        }
    }

    private fun showPdfView(uri: Uri) {
        // Swaps the placeholder for the viewer only once a file exists to show.
        line_update?.visibility = View.GONE
        pdfView?.visibility = View.VISIBLE
        // The viewer opens at page 0 with 10 spacing between pages; its page, load and error
        // callbacks only print to stdout.
        pdfView.fromUri(uri)
                .defaultPage(0)
                .onPageChange { page, pageCount -> println("onPageChange page = [$page], pageCount = [$pageCount]") }
                .enableAnnotationRendering(true)
                .onLoad { nbPages -> println("onLoad nbPages = [$nbPages]") }
                .scrollHandle(DefaultScrollHandle(this))
                .spacing(10)
                .onPageError { page, t -> println("onPageError page = [$page], t = [$t]") }
                .load()
    }

    // 吞掉触摸分发时抛出的IllegalArgumentException
    override fun dispatchTouchEvent(ev: MotionEvent?) = try {
        super.dispatchTouchEvent(ev)
    } catch (e: IllegalArgumentException) {
        e.printStackTrace()
        // Returning true reports the failed event as consumed.
        true
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {


        root = findViewById(R.id.remote_pdf_root)
        var url = intent.getStringExtra(KEY_URL)
        val cosPath = intent.getBooleanExtra(KEY_IS_COS_PATH, false)
        val title = intent.getStringExtra(KEY_TITLE) ?: ""

        if (title.isNotEmpty()) setBarTitle(title)

        enableDownload = intent.getBooleanExtra(KEY_DOWNLOAD, false)

        // A null or empty URL is replaced with a fixed PDF address, which also makes url!! below
        // non-null.
        if (url == null || url.isEmpty()) url = "https://css4.pub/2015/textbook/somatosensory.pdf"

        if (cosPath) {
            // The signing call runs off the main thread, and both of its callbacks hop back with
            // runOnUiThread, since the toast and dowLoadPDF touch views.
            thread {
                CosUploadUtil.getSignUrl(this@EContractActivity, url!!, {
                    runOnUiThread {
                        toast(it.message ?: "")
                    }
                }) { pdfUrl ->
                    runOnUiThread {
                        dowLoadPDF(pdfUrl)
                    }
                }
            }

        } else {
            // Anything starting with "http" (including "https") passes unchanged; "a/b.pdf"
            // becomes Constants.BASE_MRCH_PHOTO + "a/b.pdf".
            if (!url.startsWith("http")) url = Constants.BASE_MRCH_PHOTO + url

            dowLoadPDF(url)
        }
    }

    override fun getLayoutId() = R.layout.activity_e_contract

    override fun getTitleId() = R.string.com_e_contract

    /**
     * Written in initView and read only by showDownloadBtn.
     */
    private var enableDownload = false

}
