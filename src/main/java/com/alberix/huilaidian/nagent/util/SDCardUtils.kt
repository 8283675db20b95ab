package com.alberix.huilaidian.nagent.util

import android.os.Environment

/**
 * 外部存储
 */
object SDCardUtils {
    /** 外部存储已挂载且可读写 */
    fun isSDCardEnable(): Boolean = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
}
