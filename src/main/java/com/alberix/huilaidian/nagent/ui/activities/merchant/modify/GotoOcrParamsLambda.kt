package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import com.alberix.huilaidian.nagent.trans.reqbean.OcrInfoReqParams
import kotlin.jvm.internal.Ref

/**
 * Fills OCR request params; key and merPicType are held but not written into the params.
 */
private class GotoOcrParamsLambda(
        /** cardType */
        val cardTypeRef: Ref.ObjectRef<String>,
        /** cardSide */
        val cardSideRef: Ref.ObjectRef<String>,
         val activity: ModifyMerchantBasicInfoActivity,
        val key: Int,
        val imgePicId: String,/*图片id*/
        val merPicType: String
) : (OcrInfoReqParams) -> Unit {
    override fun invoke(params: OcrInfoReqParams) {
        // The refs are read when the lambda runs, so values set after construction are the ones
        // used.
        params.cardType = cardTypeRef.element
        params.cardSide = cardSideRef.element
        params.picId = imgePicId
    }

}
