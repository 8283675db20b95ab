package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * COS 文件上传登记请求
 */
class FileUpLoadCosReq : PublicReq<FileReqBody>()
