/*
 * Fills an OCR request for the back of an ID card: it sets the ID card type, the stored picture id
 * and side "1".
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.common.CardType
import com.alberix.huilaidian.nagent.trans.reqbean.OcrInfoReqParams

internal class IdCardBackOcrParams(private val imgePicId: String) : (OcrInfoReqParams) -> Unit {
    override fun invoke(params: OcrInfoReqParams) {
        params.cardType = CardType.ID_CARD.type
        params.picId = imgePicId
        // The front-side class sets "0" here. This is the only field that differs between the two.
        params.cardSide = "1"
    }
}
