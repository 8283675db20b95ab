/*
 * Declares two multipart upload calls that differ only in their path, both emitting a
 * FileUploadRsp, plus a factory rooted at the photo base URL.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.httploader.NetManager

import io.reactivex.Observable

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.POST

interface IFileService {

    /**
     * There is no Content-Type header here because a MultipartBody supplies its own multipart type
     * and boundary.
     */
    @POST("cos/app/pic")
    fun cosFileUpload(@Body body: MultipartBody): Observable<FileUploadRsp>

    @POST("app/pic")
    fun fileUpload(@Body body: MultipartBody): Observable<FileUploadRsp>


    companion object {
        fun newService(): IFileService {
            return NetManager.newInstance().buildRetrofit(Constants.BASE_PHOTO_URL + "nagent-fds/")
                .create(IFileService::class.java)
        }
    }
}
