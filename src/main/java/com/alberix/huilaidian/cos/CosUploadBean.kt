/*
 * Plain mutable holder for one upload's target, source file and id; every field starts null except
 * uploadCount, which starts at 3.
 */
package com.alberix.huilaidian.cos

/**
 * 一次 COS 上传：存储桶、对象路径、本地文件与剩余重试次数
 */
class CosUploadBean {
    var bucket: String? = null
    var cosPath: String? = null
    var srcPath: String? = null
    var fileId: String? = null
    var uploadCount: Int = 3
}
