/*
 * One value, mrchReg, read through getTypeValue because the field is private.
 */
package com.alberix.huilaidian.nagent.trans

/**
 * 文件上传的业务类型
 */
enum class ModuleType(private val typeValue: String) {
    SQFileUploadTypeMrchReg("mrchReg");//商户进件

    fun getTypeValue(): String = typeValue
}
