/*
 * Applies a card-BIN lookup response to the activity's bank-selection fragment once that
 * fragment's latch is open, then clears the activity's isCheckingCardBin flag.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.trans.CheckCardBinRespParam
import kotlin.concurrent.thread

internal class CheckCardBinHandler(private val activity: InputMrchInfoActivity) : (CheckCardBinRespParam) -> Unit {
    override fun invoke(it: CheckCardBinRespParam) {
        // If fragmentSelectBank is null, the response is dropped and isCheckingCardBin is left
        // unchanged.
        activity.fragmentSelectBank?.let { fragment ->
            println("countDownLatch.count.toInt() = [${fragment.countDownLatch.count.toInt()}], fragment = [${fragment.javaClass.name}]")
            // A count of zero means the latch is already open, so the update runs on the calling
            // thread and no waiting thread is started.
            if (fragment.countDownLatch.count.toInt() == 0) {
                fragment.updateCardBinInfo(it)
                activity.isCheckingCardBin = false
            } else {
                // Wait in the background until the fragment's view exists, then update on the main thread
                thread {
                    fragment.countDownLatch.await()
                    fragment.mainHandler.post {
                        fragment.updateCardBinInfo(it)
                        activity.isCheckingCardBin = false
                    }
                }
            }
        }
    }

}
