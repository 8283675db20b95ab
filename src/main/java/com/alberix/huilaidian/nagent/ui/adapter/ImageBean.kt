/*
 * Holds one picked or captured file's location as a path, URL or Uri, with its format and upload
 * details, for an image adapter.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.net.Uri

import com.alberix.huilaidian.nagent.trans.FileFormat

import java.util.Locale

/**
 * 拍照/选择图片adapter数据bean
 */
class ImageBean {
    var isUpdateImage = false
    var filePath: String? = null
    var fileUrl: String? = null
    var fileUri: Uri? = null
    /**
     * Defaults to png; isVideo upper-cases this with Locale.ROOT and checks whether it contains
     * FileFormat.MP4.type or FileFormat.MOV.type, so null gives false.
     */
    var fileFormat: String? = "png" //文件后缀
    var appealFileType: String? = "123.png"
    var fileID: String? = null
    var fileType = "1"

    /**
     * @return 文件后缀是否为视频格式
     */
    val isVideo: Boolean
        get() = if (fileFormat?.uppercase(Locale.ROOT)?.contains(FileFormat.MP4.type) == true) true else fileFormat?.uppercase(
            Locale.ROOT
        )?.contains(FileFormat.MOV.type) == true
    var imageBase64: String? = null
    var imgMode: String? = null
}
