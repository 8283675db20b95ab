/*
 * Abstract fragment that saves the remark of a tapped PhotoImageBean in its InComeBean, then asks
 * the hosting ModifyMerchantInfoActivity to show its image chooser for that remark.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.modify

import com.alberix.huilaidian.nagent.ui.activities.merchant.income.InComeBean
import com.alberix.huilaidian.nagent.ui.activities.merchant.modify.ModifyMerchantInfoActivity
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment

abstract class BaseModifyFragment : BaseFragment() {


    var bean = InComeBean()

    //显示图片选择框
    fun showChooseDialog(bean: PhotoImageBean) {
        this.bean.remarkClick = bean.remark
        (requireActivity() as ModifyMerchantInfoActivity).showChooseDialog(bean.remark)
    }
}
