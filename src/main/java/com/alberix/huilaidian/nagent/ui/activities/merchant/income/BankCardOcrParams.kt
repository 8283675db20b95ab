/*
 * Fills an OCR request for a bank card picture: invoked on an OcrInfoReqParams, it sets the bank
 * card type and the stored picture id.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.common.CardType
import com.alberix.huilaidian.nagent.trans.reqbean.OcrInfoReqParams

internal class BankCardOcrParams(private val imgePicId: String) : (OcrInfoReqParams) -> Unit {
    override fun invoke(params: OcrInfoReqParams) {
        params.cardType = CardType.BANK_CARD.type
        params.picId = imgePicId
    }
}
