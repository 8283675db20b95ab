/*
 * Video formats whose type string equals the constant name in upper case.
 */
package com.alberix.huilaidian.nagent.trans

/**
 * 视频文件格式
 */
enum class FileFormat(val type: String) {
    MP4("MP4"),
    MOV("MOV")
}
