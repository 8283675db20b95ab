package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import com.alberix.huilaidian.nagent.trans.respbean.OcrInfoRspParam

/**
 * Passes each OCR response to the activity's updateOcrInfoView, together with the updateOfBasic
 * flag fixed when this callback was built.
 */
internal class OcrInfoCallback(
        val updateOfBasic: Boolean,
        val activity: ModifyMerchantInfoActivity,
        val key: Int,
        val imgePicId: String?,
        val merPicType: String?
) : ((OcrInfoRspParam) -> Unit) {
    override fun invoke(it: OcrInfoRspParam) {
        activity.updateOcrInfoView(it, updateOfBasic)
    }

}
