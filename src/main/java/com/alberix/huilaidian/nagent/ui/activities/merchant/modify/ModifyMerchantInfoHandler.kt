/*
 * Calls the activity's timeCancel when a message with what equal to 1 arrives; every other message
 * code is ignored.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import android.os.Handler
import android.os.Message

internal class ModifyMerchantInfoHandler(val activity: ModifyMerchantInfoActivity) : Handler() {
    override fun handleMessage(msg: Message) {
        if ((1 == msg.what)) {
            this.activity.timeCancel()
        }
    }
}
