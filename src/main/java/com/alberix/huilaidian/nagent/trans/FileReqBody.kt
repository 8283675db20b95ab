/*
 * Identifies an uploaded file by its id and COS path; both may be null.
 */
package com.alberix.huilaidian.nagent.trans

/**
 * 已上传到 COS 的文件
 */
class FileReqBody {
    var fileID: String? = null//文件 id
    var filePath: String? = null//COS 路径
}
