/*
 * Callable that blocks on the fragment's countDownLatch and then, on the fragment's mainHandler,
 * reads the settlement card number. If that number is not empty and the account is not public, it
 * asks the activity to run checkCardBin.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SettleFragment

class UpdateAllViewsCheckBank(private val fragment: BaseFragment, val activity: InputMrchInfoActivity) :Function0<Unit>{


    override fun invoke() {
        awaitAndCheck()
    }

    /**
     * 等待fragment视图创建完成后，在主线程校验结算卡号
     */
    private fun awaitAndCheck() {
        fragment.countDownLatch.await()

        fragment.mainHandler.post {
            // The cast fails with ClassCastException unless the fragment is a SettleFragment.
            var settBankNo = (fragment as SettleFragment).getSettBankNo()
            // A null number becomes "", so the check below is skipped.
            if (settBankNo==null){
                settBankNo = ""
            }
            //结算到对公账户时跳过卡bin校验
            if (settBankNo.isNotEmpty() && fragment.inComeBean.merchReqBean?.isSettToPublic() != true) {
                activity.checkCardBin(settBankNo)
            }
        }

    }
}
