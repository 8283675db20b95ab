/*
 * Delivers a card BIN check result to the activity's bank selection fragment and clears the
 * activity's isCheckingCardBin flag once that fragment has applied the result.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.trans.CheckCardBinRespParam
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SelectBankFragment
import kotlin.concurrent.thread

/**
 * 校验银行卡回调
 */
internal class CheckCardBinCallback(private val activity: InputSmallMrchInfoActivity) :
    (CheckCardBinRespParam) -> Unit {
    override fun invoke(params: CheckCardBinRespParam) {
        // If fragmentSelectBank is null, nothing runs and isCheckingCardBin keeps its current
        // value.
        activity.fragmentSelectBank?.let {
            println("countDownLatch.count.toInt() = [${it.countDownLatch.count.toInt()}], fragment = [${it.javaClass.name}]")

            // 界面已创建则直接更新，否则等待界面创建完成后在主线程更新
            if (it.countDownLatch.count.toInt() == 0) {
                it.updateCardBinInfo(params)
                activity.isCheckingCardBin = false
            } else
                thread {
                    // This blocks only the new background thread. The result is then posted to the
                    // fragment's main handler so that the view update runs on the UI thread.
                    it.countDownLatch.await()

                    it.mainHandler.post {
                        it.updateCardBinInfo(params)
                        activity.isCheckingCardBin = false
                    }
                }
        }
    }
}
