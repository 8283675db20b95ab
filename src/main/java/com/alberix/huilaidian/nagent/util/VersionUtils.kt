package com.alberix.huilaidian.nagent.util

import android.content.Context

/**
 * 版本工具
 */
object VersionUtils {
    /** 应用的版本名 */
    fun getVersion(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
