/*
 * Update check result: the latest and minimum versions, a forced-upgrade flag, the download
 * location and a package checksum.
 */
package com.alberix.huilaidian.nagent.trans.respbean

/**
 * 版本信息
 */
class VersionInfo {
    var currVer: String? = null//最新版本
    var minVer: String? = null//最低可用版本
    var needForcedUpgrade: Int? = null//1：强制升级
    var appDownloadPath: String? = null//下载地址
    var checkValue: String? = null//安装包 MD5
}
