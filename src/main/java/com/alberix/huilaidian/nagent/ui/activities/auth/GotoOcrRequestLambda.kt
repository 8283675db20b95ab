/*
 * Fills an OcrInfoReqParams with a card type, a card side and a picture id held by the lambda.
 */
package com.alberix.huilaidian.nagent.ui.activities.auth

import com.alberix.huilaidian.nagent.trans.reqbean.OcrInfoReqParams
import kotlin.jvm.internal.Ref

private class GotoOcrRequestLambda
/**
 * cardType and cardSide are Ref.ObjectRef holders, so their element values are read at invoke
 * time, while picId is fixed at construction.
 */
constructor(private val cardType: Ref.ObjectRef<String>, private val cardSide: Ref.ObjectRef<String>, private val picId: String) : (OcrInfoReqParams) -> Unit {
    override fun invoke(ocrInfoReqParams: OcrInfoReqParams) {
        ocrInfoReqParams.cardType = cardType.element
        ocrInfoReqParams.cardSide = cardSide.element
        ocrInfoReqParams.picId = picId
    }
}
