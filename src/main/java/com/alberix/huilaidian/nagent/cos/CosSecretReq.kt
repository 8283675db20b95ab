package com.alberix.huilaidian.nagent.cos

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 获取 COS 临时密钥
 */
class CosSecretReq : PublicReq<Any>()
