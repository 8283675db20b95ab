/*
 * Uploads a batch of files and reports the collected file names once every item has succeeded.
 * Paths go one by one through multipart file uploads, and FileBean items go through COS requests
 * built from each bean's fileId and cosPath. Each request's Disposable is kept, so the first
 * failure can report its status and message and then dispose every subscription still running. The
 * success list and the target batch size are instance fields that each new batch overwrites, so
 * one instance should run only one batch at a time.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.trans.FileReqBody
import com.alberix.huilaidian.nagent.trans.FileUpLoadCosReq
import com.alberix.huilaidian.nagent.trans.FileUpLoadCosRsp
import com.alberix.huilaidian.nagent.trans.FileUploadReq
import com.alberix.huilaidian.nagent.trans.FileUploadRsp
import com.alberix.huilaidian.nagent.trans.IApiService
import com.alberix.huilaidian.nagent.trans.IFileService
import com.alberix.huilaidian.nagent.ui.bean.FileBean
import com.alberix.huilaidian.nagent.util.async

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.io.File

class FileUploadInterfaceImpl {
    companion object {
        /**
         * Both services live in the companion object, so every instance of this class shares them.
         */
        val fileService: IFileService = IFileService.newService()
        val cosService: IApiService = IApiService.newService()
    }

    /**
     * Every subscription made here is added, so that disposableClose can cancel the whole batch
     * after any failure.
     */
    private val disposableList = ArrayList<Disposable>()

    /**
     * Cleared at the start of each batch, filled as responses arrive, and passed to onNext as the
     * same list object.
     */
    private val successFilepath = ArrayList<String>()
    /**
     * Holds the current batch's size target; uploadFile compares its success count against this
     * list.
     */
    private var pfilePaths: List<String> = ArrayList()

    private var pfilePathsBean: List<FileBean> = ArrayList()

    /**
     * 关闭访问
     */
    private fun disposableClose() {
        // Entries are never removed, so disposables that are already done are skipped by the
        // isDisposed check.
        for (disposable in disposableList) {
            if (!disposable.isDisposed) {
                disposable.dispose()
            }
        }
    }

    /**
     * 上传cos file
     */
    private fun fileUploadCos(init: FileReqBody.() -> Unit,
                              onFail: (status: String?, msg: String?) -> Unit,
                              onSuccess: (response: FileUpLoadCosRsp) -> Unit
    ) {
        val reqr = FileUpLoadCosReq()
        val body = FileReqBody()
        // The caller's init lambda fills the body's fields before it is attached to the request.
        init.invoke(body)
        reqr.reqBody = body
        val disposable = cosService.fileUploadCos(reqr).async().subscribe({

            // The sign-error check comes before isSuccess, so such a response always fails with
            // -105 whatever its other fields say.
            if (it.isSignError) {
                onFail("-105", "签名错误")
                return@subscribe
            }
            when {
                it.isSuccess -> onSuccess(it)
                else -> onFail(it.respCode, it.respMsg)
            }
        }, {
            // Transport or parse errors become status -107 with the throwable's message.
            onFail("-107", it.message)
        })
        disposableList.add(disposable)
    }

    /**
     * 订阅上传结果
     */
    private fun Observable<FileUploadRsp>.subscribeBy(
            onNext: (FileUploadRsp) -> Unit,
            onFail: (status: String?, msg: String?) -> Unit
    ) = this.subscribe({
        // Order matters here: success wins, then a sign error becomes -105, and any other response
        // becomes -106 with the server's msg.
        when {
            it.success == true -> onNext(it)
            it.isSignError() -> onFail("-105", "鉴权失败")
            else -> onFail("-106", it.msg)
        }
    }, {
        it.printStackTrace()
        onFail("-107", it.message)
    })

    /**
     * 上传
     */
    private fun upLoad(req: FileUploadReq,
                       onNext: (FileUploadRsp) -> Unit,
                       onFail: (status: String?, msg: String?) -> Unit,
                       isCos: Boolean = false) {
        // isCos selects the cosFileUpload endpoint; uploadFile never passes it, so its uploads use
        // fileUpload.
        if (isCos) {
            val disposable = fileService.cosFileUpload(req.getMultipartBody()).async().subscribeBy(onNext, onFail)
            disposableList.add(disposable)
        } else {
            val disposable = fileService.fileUpload(req.getMultipartBody()).async().subscribeBy(onNext, onFail)
            disposableList.add(disposable)
        }
    }

    /**
     * 批量上传文件
     * @param filePaths 文件信息列表
     */
    fun uploadFile(filePaths: List<String>,
                   onNext: (ArrayList<String>) -> Unit,
                   onFail: (status: String?, msg: String?) -> Unit) {

        pfilePaths = filePaths

        successFilepath.clear()
        for (path in filePaths) {
            // Each path is sent as its own request, and names are appended in the order responses
            // arrive, not in input order.
            upLoad(FileUploadReq().also {
                it.mPosFilePath = path
                it.file = File(path)
            }, {
                // A missing fileName still adds "", so the count advances; with three paths, the
                // third success triggers onNext with three entries.
                successFilepath.add(it.data?.fileName ?: "")
                // For an empty list, no request is made and neither callback fires.
                if (successFilepath.size == pfilePaths.size) {
                    onNext(successFilepath)
                }
            }, { status, msg ->
                onFail(status, msg)
                // onFail is called first, and then every tracked subscription, including other
                // in-flight uploads, is disposed.
                disposableClose()
            })
        }
    }

    /**
     * 批量上传Cos文件
     * @param filePathsBean 文件包装类信息列表
     * @param onNext 上传成功
     * @param onFail 上传失败
     */
    fun uploadFileCos(filePathsBean: List<FileBean>,
                      onNext: (ArrayList<String>) -> Unit,
                      onFail: (status: String?, msg: String?) -> Unit) {

        pfilePathsBean = filePathsBean

        successFilepath.clear()
        for (bean in filePathsBean) {
            // The request body carries only the bean's fileId and cosPath.
            fileUploadCos({
                fileID = bean.fileId
                filePath = bean.cosPath
            }, { status, msg ->
                onFail(status, msg)
                disposableClose()
            }, {
                // The bean's own fileId is recorded, not anything from the response; a null fileId
                // becomes "".
                successFilepath.add(bean.fileId ?: "")
                // onNext fires once the success count equals the bean count, so an empty bean list
                // never calls back.
                if (successFilepath.size == pfilePathsBean.size) {
                    onNext(successFilepath)
                }
            })
        }
    }
}
