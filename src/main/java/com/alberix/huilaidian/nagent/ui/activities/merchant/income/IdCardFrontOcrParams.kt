/*
 * Invoked on an OcrInfoReqParams, it overwrites cardType, picId and cardSide with the ID card
 * type, the stored picture id and "0".
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.common.CardType
import com.alberix.huilaidian.nagent.trans.reqbean.OcrInfoReqParams

/**
 * 身份证正面ocr识别参数
 */
internal class IdCardFrontOcrParams(private val imgePicId: String) : (OcrInfoReqParams) -> Unit {
    override fun invoke(params: OcrInfoReqParams) {
        params.cardType = CardType.ID_CARD.type
        params.picId = imgePicId
        // The back-side class uses "1" instead.
        params.cardSide = "0"
    }
}
