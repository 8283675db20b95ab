package com.alberix.huilaidian.nagent.ui.activities.equip.equipallot

import com.alberix.huilaidian.nagent.base.IBaseView

interface EquipAllotSureView : IBaseView {
    fun allotSuccess()
}
