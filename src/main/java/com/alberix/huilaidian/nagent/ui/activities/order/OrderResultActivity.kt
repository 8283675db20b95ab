/*
 * Shows the outcome of an order operation and decides where its button leads. start packs the
 * outcome into Intent extras and launches the screen. onClick later reads orderNo back from that
 * same Intent to choose between returning to a list screen and the inherited ResultActivity
 * behaviour.
 */
package com.alberix.huilaidian.nagent.ui.activities.order

import android.content.Intent
import android.view.View

import com.alberix.huilaidian.nagent.NagentApp
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity

class OrderResultActivity : ResultActivity() {
    companion object {
        /**
         * msg and orderNo default to empty strings, so a caller that omits orderNo gets the
         * list-navigation branch in onClick.
         */
        fun start(activity: BaseActivity, state: Boolean,result: String, reason: String, msg: String = "" ,orderNo: String ="" ) {
            val intent = Intent(activity, OrderResultActivity::class.java)
            intent.putExtra("state", state)
            intent.putExtra("result", result)
            intent.putExtra("reason", reason)
            intent.putExtra("message", msg)
            intent.putExtra("orderNo", orderNo)
            activity.startActivity(intent)
        }
    }
    override fun onClick(v: View?) {
        if (intent.getStringExtra("orderNo").isNullOrEmpty()){
            NagentApp.getInstance().apply {
                // The checks run in order: an existing EquipMerchantListActivity wins over
                // MainOrderListActivityNew, and the main screen is the fallback when neither is
                // present.
                when {
                    isExistActivity(EquipMerchantListActivity::class.java) -> goTo(this@OrderResultActivity,EquipMerchantListActivity::class.java)
                    isExistActivity(MainOrderListActivityNew::class.java) -> goTo(this@OrderResultActivity,MainOrderListActivityNew::class.java)
                    else -> goToMain(this@OrderResultActivity)
                }
            }
        } else {
            super.onClick(v)
        }
    }
}
