/*
 * Result of recognizing a card image: the status, the card type and the parsed card details.
 */
package com.alberix.huilaidian.nagent.trans.respbean

/**
 * OCR 识别结果
 */
class OcrInfoRspParam {
    var ocrStatus: String? = null//识别状态 1：成功
    var cardType: String? = null//证件类型
    var cardInfo: CardInfo? = null//证件信息
}
