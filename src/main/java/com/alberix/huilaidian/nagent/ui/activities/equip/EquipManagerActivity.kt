/*
 * Shows the equipment management menu: on start it asks the presenter for the equipment count, and
 * the presenter answers through updateEquipCount, which stores the result and writes the total
 * into the my-equipment row. Taps on the menu rows go through onClick, which opens the matching
 * screen.
 */
package com.alberix.huilaidian.nagent.ui.activities.equip

import android.content.Intent
import android.view.View

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.equip.allotrecode.EquipAllotRecodeActivity
import com.alberix.huilaidian.nagent.ui.activities.equip.equipallot.EquipAllotActivity
import com.alberix.huilaidian.nagent.ui.activities.equip.myequip.MyEquipActivity
import com.alberix.huilaidian.nagent.ui.bean.EquipCountInfo
import com.alberix.huilaidian.nagent.util.CanClickUtils

import net.welvenia.android.uikit.form.UIKitFormItemText

class EquipManagerActivity : BaseActivity(), EquipManagerView{

    lateinit var presenter: EquipManagerPresenter
    var equipCountInfo: EquipCountInfo? = null
    var type: String? = null

    override fun initView() {
        presenter = EquipManagerPresenter(this)

        presenter.getEquipCount()
    }

    /**
     * Dispatches by view id, and drops the tap whenever CanClickUtils.isCanClick() returns false.
     */
    fun onClick(view: View){
        if (!CanClickUtils.isCanClick()){
            return
        }

        when(view.id){
            // The record screen opens only once updateEquipCount has stored a count, because
            // equipCountInfo stays null until then.
            R.id.item_allot_recode -> {
                //调拨记录
                if (equipCountInfo != null){
                    EquipAllotRecodeActivity.start(this, 0)
                }
            }
            R.id.item_my_equip -> startActivity(Intent(mActivity, MyEquipActivity::class.java))
            // Both rows open the same screen and differ only in the integer passed to it.
            R.id.item_equip_allot -> EquipAllotActivity.start(mActivity, 15)
            R.id.item_equip_allot_back -> EquipAllotActivity.start(mActivity, 18)

        }
    }

    override fun updateEquipCount(bean: EquipCountInfo) {
        equipCountInfo = bean
        // The label wraps the total, so a totalNumber of 12 shows as 共12台.
        findViewById<UIKitFormItemText>(R.id.item_my_equip).setText("共${bean.totalNumber}台")

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_equip_manager
    }

    override fun getTitleId(): Int {
        return R.string.comm_equip_manager
    }


}
