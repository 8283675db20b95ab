/*
 * Shows a read-only detail screen for one scan-to-order store, built from a ScanOrderStoreInfo
 * passed in through the launching Intent. The companion start method puts that object under
 * STORE_INFO. initView reads it back and hands it to updateView, which fills each form row from
 * the matching field.
 */
package com.alberix.huilaidian.nagent.ui.activities.scanorderfood

import android.content.Context
import android.content.Intent

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.DiningType
import com.alberix.huilaidian.nagent.trans.ScanOrderStoreInfo
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.getAddres

import net.welvenia.android.uikit.form.UIKitFormItemText

class ScanOrderFoodDetailActivity : BaseActivity() {

    private var storeInfo: ScanOrderStoreInfo? = null
    private var itemTypePosition = 0

    override fun initView() {
        setBarTitle("扫码点餐详情")

        // This is null when the extra is absent, in which case updateView skips every row and the
        // layout's own defaults stay on screen.
        storeInfo = intent.getParcelableExtra(STORE_INFO)
        updateView(storeInfo)
    }

    private fun updateView(scanOrderStoreInfo: ScanOrderStoreInfo?) {
        scanOrderStoreInfo?.let {
            // Each optional text field is only written when it is non-empty, so a blank value
            // keeps whatever the form row already shows instead of clearing it.
            if (!it.stoeName.isNullOrEmpty()) {
                findViewById<UIKitFormItemText>(R.id.itemStoreName).setText(it.stoeName)
            }
            if (!it.stoePhoneNo.isNullOrEmpty()) {
                findViewById<UIKitFormItemText>(R.id.itemStorePhoneNo).setText(it.stoePhoneNo)
            }
            if (!it.mrchPhoneNo.isNullOrEmpty()) {
                findViewById<UIKitFormItemText>(R.id.itemHeadPhoneNo).setText(it.mrchPhoneNo)
            }
            if (!it.stoeAddress.isNullOrEmpty()) {
                findViewById<UIKitFormItemText>(R.id.itemStoreAddress).setText(it.stoeAddress)
            }
            // The dining type row is always set, even when the industry code is null; the shown
            // name is whatever DiningType.getNameByCode maps that code to.
            findViewById<UIKitFormItemText>(R.id.itemOperatorItem).setText(DiningType.getNameByCode(it.stoeIndustryCode))
            // A null area code is passed as an empty string. The label joins the top area with its
            // first child and that child's first child, so only the first branch at each level is
            // shown.
            getAddres(it.stoeAreaCode ?: "")?.let { allAreaBean ->
                findViewById<UIKitFormItemText>(R.id.itemArea).setText("${allAreaBean.label}-${allAreaBean.children?.get(0)?.label}-${allAreaBean.children?.get(0)?.children?.get(0)?.label}")
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_scan_order_detail
    }

    companion object {

        const val STORE_INFO: String = "STORE_INFO"

        /**
         * The store info may be null; the detail screen then shows nothing from it.
         */
        fun start(context: Context, scanOrderStoreInfo: ScanOrderStoreInfo?) {
            val intent = Intent(context, ScanOrderFoodDetailActivity::class.java)
            intent.putExtra(STORE_INFO, scanOrderStoreInfo)
            context.startActivity(intent)
        }

    }
}
