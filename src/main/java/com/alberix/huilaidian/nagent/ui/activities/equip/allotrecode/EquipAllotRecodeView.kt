package com.alberix.huilaidian.nagent.ui.activities.equip.allotrecode

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.reqbean.EquipReqBean
import com.alberix.huilaidian.nagent.ui.bean.AllotInfo
import com.alberix.huilaidian.nagent.ui.bean.EquipBean

interface EquipAllotRecodeView : IBaseView {
    fun getEquipReqBean(): EquipReqBean

    fun updateAllotHistory(allotInfos: MutableList<AllotInfo>, allotStatusTreats: String)

    fun updateFilteOptons(equipInfos: List<EquipBean>?)
}
