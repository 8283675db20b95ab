/*
 * Result screen for a merchant info change: start launches it with the result text, and a
 * btnDetermine tap returns to an already open merchant detail screen.
 */
package com.alberix.huilaidian.nagent.ui.activities.auth

import android.app.Activity
import android.content.Intent
import android.view.View

import com.alberix.huilaidian.nagent.NagentApp
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.MerchantDetailActivity
import com.alberix.huilaidian.nagent.util.CanClickUtils

/**
 * 商户资料修改结果页
 */
class ModifyAuthInfoResultActivity : ResultActivity() {

    override fun onClick(v: View?) {
        // Clicks are ignored while CanClickUtils.isCanClick returns false.
        if (!CanClickUtils.isCanClick()) {
            return
        }
        when (v!!.id) {
            R.id.btnDetermine ->{
                // Without an open MerchantDetailActivity the tap does nothing and this screen
                // stays.
                if(NagentApp.instance.isExistActivity(MerchantDetailActivity::class.java)){
                    NagentApp.instance.goTo(this, MerchantDetailActivity::class.java)
                }
            }
        }
    }

    companion object {
        fun start(
            activity: Activity,
            result: String
        ) {
            val intent = Intent(activity, ModifyAuthInfoResultActivity::class.java)
            intent.putExtra("state", true)
            intent.putExtra("result", result)
            // An existing instance in the task is reused via onNewIntent, and screens above it are
            // closed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            activity.startActivity(intent)
        }
    }
}
