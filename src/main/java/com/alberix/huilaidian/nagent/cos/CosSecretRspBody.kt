package com.alberix.huilaidian.nagent.cos

import com.alberix.huilaidian.cos.CosServiceFactory

/**
 * COS 临时密钥，及其所属存储桶与地区：与 COS 模块的凭证同为一类
 */
typealias CosSecretRspBody = CosServiceFactory.Credentials
