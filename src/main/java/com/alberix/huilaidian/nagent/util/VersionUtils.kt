package com.alberix.huilaidian.nagent.util

import android.content.Context

/**
 * 版本工具
 */
object VersionUtils {
    /** 应用的版本名 */
    fun getVersion(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /**
     * 按点分段逐段比较数字版本号，缺的段当 0，非数字段当 0：
     * version1 较低返回负数，相同返回 0，较高返回正数，如 compareVersion("1.2", "1.10") < 0
     */
    fun compareVersion(version1: String?, version2: String?): Int {
        val parts1 = version1.orEmpty().split(".")
        val parts2 = version2.orEmpty().split(".")
        for (i in 0 until maxOf(parts1.size, parts2.size)) {
            val n1 = parts1.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val n2 = parts2.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            if (n1 != n2) return n1.compareTo(n2)
        }
        return 0
    }

    /** 当前版本低于要求的最低版本 minVersion 时需要升级；minVersion 为空不需要 */
    fun needUpdate(minVersion: String?, currentVersion: String): Boolean =
        !minVersion.isNullOrEmpty() && compareVersion(currentVersion, minVersion) < 0
}
