/*
 * When invoked, copies the card type, card side and imgePicId given at construction onto the OCR
 * request params, overwriting those three fields even with null.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import com.alberix.huilaidian.nagent.trans.reqbean.OcrInfoReqParams

internal class GotoOcrParamsLambda(
        /** cardType */
        val cardType: String?,
        /** cardSide */
        val cardSide: String?,
         val activity: ModifyMerchantBasicInfoActivity,
        val key: Int,
        val imgePicId: String?,/*图片id*/
        val merPicType: String?
) : (OcrInfoReqParams) -> Unit {
    override fun invoke(params: OcrInfoReqParams) {
        params.cardType = cardType
        params.cardSide = cardSide
        params.picId = imgePicId
    }

}
