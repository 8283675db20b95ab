package com.alberix.huilaidian.nagent

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 版本信息请求
 */
class VersionReq : PublicReq<Any>()
