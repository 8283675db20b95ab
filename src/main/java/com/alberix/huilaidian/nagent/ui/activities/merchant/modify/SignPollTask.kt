package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import com.alberix.huilaidian.nagent.trans.impl.MrchRegInterfaceImpl

import java.util.TimerTask

import kotlin.jvm.internal.Ref

/**
 * Timer tick for signature polling: once the shared counter exceeds 8 it cancels the timer through
 * the activity, yet still queues this tick's query on the UI thread.
 */
internal class SignPollTask(val activity: ModifyMerchantInfoActivity, val num: Ref.IntRef, val mrchRegInterface: MrchRegInterfaceImpl) : TimerTask() {
    override fun run() {
        if (this.num.element > 8) {
            this.activity.timeCancel()
        }
        this.activity.runOnUiThread(SignPollRunnable(this))
    }

}
