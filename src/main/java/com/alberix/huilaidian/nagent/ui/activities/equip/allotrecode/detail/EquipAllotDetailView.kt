package com.alberix.huilaidian.nagent.ui.activities.equip.allotrecode.detail

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.ui.bean.EquipBean

interface EquipAllotDetailView : IBaseView {
    fun updateEquipList(equips: List<EquipBean>)

    /** 调拨确认接收或拒绝成功，transType 为 TransType.ALLOT_CONFIRM_RECEIVE 或 ALLOT_CONFIRM_REJECT */
    fun dearSucc(transType: Int)
}
