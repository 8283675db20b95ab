/*
 * Builds a multipart form for an image upload. The metadata fields become text parts named by
 * their SerializedName keys, and the optional file becomes a PNG part. Phone, token and bucket
 * defaults are read when the object is constructed.
 */
package com.alberix.huilaidian.nagent.trans

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.common.Constants

import java.io.File
import java.util.Date

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class FileUploadReq {

    @Expose(serialize = false)
    var file: File? = null

    // 业务流水号(上传成功的id)
    @SerializedName("mpos_file_id")
    var mPosFileId: String? = null
    // 文件路径
    @SerializedName("mpos_file_path")
    var mPosFilePath: String? = null
    // 终端类型，默认00
    @SerializedName("mpos_type")
    var mPosType: String = "00"
    @SerializedName("mpos_file_type")
    var mPosFileType: String = "png"
    // 图片类型
    @SerializedName("mpos_file_bucket")
    var mPosFileBucket: String? = ModuleType.SQFileUploadTypeMrchReg.getTypeValue()
    // 商户手机号
    @SerializedName("mpos_phone")
    var mPosPhone: String? = AppConfig.getPhoneNo()
    // 存储文件所属使用APP版本
    @SerializedName("mpos_client")
    var mPosClient: String? = "UA"
    // 令牌
    @SerializedName("mpos_token")
    var mPosToken: String? = AppConfig.getStringValue(Constants.KEY_BACK)
    // 文件名
    @SerializedName("mpos_file_name")
    var mPosFileName: String = "${Date().time}.png"

    fun getMultipartBody(): MultipartBody {
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        // A plain Gson() ignores @Expose and leaves out null fields, so unset values never reach
        // the loop. Without the removal below, file would still be serialized.
        val parse = Gson().toJsonTree(this)
        val jsonObj = parse.asJsonObject
        // 文件本身单独作为文件部分提交
        jsonObj.remove("file")
        for (e in jsonObj.keySet()) {
            val item = jsonObj[e]
            // Every remaining field is a string, so asString works, and empty values are skipped
            // rather than sent.
            val value = item.asString
            if (value.isNullOrEmpty()) {
                continue
            }
            builder.addFormDataPart(e, value)
        }
        file?.let {
            // The part's filename is fixed and its type is image/png; mPosFileName is sent
            // separately as a text field.
            builder.addFormDataPart("file", "123.png", RequestBody.create(MediaType.parse("image/png"), it))
        }
        return builder.build()
    }
}
