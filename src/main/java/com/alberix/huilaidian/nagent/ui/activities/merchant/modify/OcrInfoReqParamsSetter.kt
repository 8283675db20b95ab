package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import com.alberix.huilaidian.nagent.trans.reqbean.OcrInfoReqParams
import kotlin.jvm.internal.Ref

internal class OcrInfoReqParamsSetter(
        val mCardType: Ref.ObjectRef<*>,
        val mCardSide: Ref.ObjectRef<*>,
        val activity: ModifyMerchantInfoActivity,
        val key: Int,
        val imgePicId: String,
        val merPicType: String
) : ((OcrInfoReqParams) -> Unit) {
    override fun invoke(params: OcrInfoReqParams) {
        // Both casts throw ClassCastException unless the refs hold Strings, and a null element
        // fails as well.
        params.cardType = mCardType.element as String
        params.cardSide = mCardSide.element as String
        // key and merPicType are held but not written into the request.
        params.picId = imgePicId
    }

}
