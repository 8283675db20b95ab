package com.alberix.huilaidian.nagent.update

/**
 * 新版本：下载地址、版本号、安装包 MD5，update 为 true 时必须升级
 */
class UpdateInfo {
    var url: String? = null
    var version: String? = null
    var md5: String? = null
    var update: Boolean = false
}
