package com.alberix.huilaidian.nagent.ui.activities.equip.equipallot

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.ui.bean.EquipBean

interface EquipAllotView : IBaseView {
    fun updateEquipList(beans: List<EquipBean>, totalSize: Int)

    fun updateFilteOptons(equipInfos: List<EquipBean>?)
}
