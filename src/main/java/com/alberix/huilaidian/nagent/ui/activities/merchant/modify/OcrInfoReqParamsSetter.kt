package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import com.alberix.huilaidian.nagent.trans.reqbean.OcrInfoReqParams

/**
 * Fills an OCR request in place with the card type, card side and picture id captured at
 * construction. Nulls are copied as they are, and other fields stay untouched.
 */
internal class OcrInfoReqParamsSetter(
        val mCardType: String?,
        val mCardSide: String?,
        val activity: ModifyMerchantInfoActivity,
        val key: Int,
        val imgePicId: String?,
        val merPicType: String?
) : ((OcrInfoReqParams) -> Unit) {
    override fun invoke(params: OcrInfoReqParams) {
        params.cardType = mCardType
        params.cardSide = mCardSide
        params.picId = imgePicId
    }

}
