package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 * OCR 识别应答
 */
class OcrInfoRsp : PublicRsp<OcrInfoRspParam>()
