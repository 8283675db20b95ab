package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 * COS 文件上传登记应答
 */
class FileUpLoadCosRsp : PublicRsp<Any>()
