package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 扫码点餐注册请求
 */
class ScanOrderRegisterReq : PublicReq<ScanOrderStoreInfo>()
