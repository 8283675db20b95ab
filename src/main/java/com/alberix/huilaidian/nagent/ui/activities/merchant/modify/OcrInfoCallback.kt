package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import com.alberix.huilaidian.nagent.trans.respbean.OcrInfoRspParam
import kotlin.jvm.internal.Ref

internal class OcrInfoCallback(
        val updateOfBasic: Ref.BooleanRef,
        val activity: ModifyMerchantInfoActivity,
        val key: Int,
        val imgePicId: String,
        val merPicType: String
) : ((OcrInfoRspParam) -> Unit) {
    override fun invoke(it: OcrInfoRspParam) {
        // The flag is read at callback time, so later changes to the ref count.
        activity.updateOcrInfoView(it, updateOfBasic.element)
    }

}
