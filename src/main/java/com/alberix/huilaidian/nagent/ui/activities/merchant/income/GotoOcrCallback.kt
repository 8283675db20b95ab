/*
 * Fills an OCR request with the card type and side held in the two shared Ref cells and the image
 * picture id. The cells are read when invoke runs, so writes made to them before then are seen.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.trans.reqbean.OcrInfoReqParams
import kotlin.jvm.internal.Ref

internal class GotoOcrCallback(
        private val mCardType: Ref.ObjectRef<*>,
        private val mCardSide: Ref.ObjectRef<*>,
        private val activity: InputMrchInfoActivity,
        private val key: Int, private val imagePicId: String, private val merPicType: String
) : (OcrInfoReqParams) -> Unit {
    override fun invoke(params: OcrInfoReqParams) {
        // The cast throws if a cell holds a non-String value; a null element is passed on as null.
        params.cardType = mCardType.element as String?
        params.cardSide = mCardSide.element as String?
        params.picId = imagePicId
    }
}
