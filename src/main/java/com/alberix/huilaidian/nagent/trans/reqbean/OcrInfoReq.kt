package com.alberix.huilaidian.nagent.trans.reqbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * OCR 识别请求
 */
class OcrInfoReq : PublicReq<OcrInfoReqParams>()
