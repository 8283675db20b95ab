/*
 * Points OCR at an uploaded picture, with its card type and side.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * OCR 识别请求参数
 */
class OcrInfoReqParams {
    var picId: String? = null//已上传图片的 id
    var cardType: String? = null//证件类型
    var cardSide: String? = null//正反面
}
