/*
 * Offers a choice between two product types, each opening MerchantEnterActivity with its own type
 * string.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant

import android.view.View

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity

class SelectProductTypeActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_select_product_type

    override fun getTitleId() = R.string.comm_select_product_type

    override fun initView() {

    }

    /**
     * btn_select_pinan passes "2" and btn_select_standard passes "1"; clicks from any other view
     * id do nothing.
     */
    fun onClick(v:View){
        when(v.id){
            R.id.btn_select_pinan->MerchantEnterActivity.start(mActivity!!,"2")
            R.id.btn_select_standard->MerchantEnterActivity.start(mActivity!!,"1")
        }
    }
}
