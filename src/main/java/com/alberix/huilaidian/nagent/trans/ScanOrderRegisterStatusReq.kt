package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 扫码点餐注册状态请求
 */
class ScanOrderRegisterStatusReq : PublicReq<ScanOrderRegisterStatusReqParam>()
