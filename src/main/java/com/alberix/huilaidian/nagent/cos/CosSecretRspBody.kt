package com.alberix.huilaidian.nagent.cos

/**
 * COS 临时密钥
 */
class CosSecretRspBody
