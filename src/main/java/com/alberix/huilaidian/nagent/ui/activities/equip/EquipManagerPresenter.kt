/*
 * Fetches the equipment total for EquipManagerView through EquipInterface and always answers with
 * updateEquipCount, passing an empty EquipCountInfo when the callback delivers null.
 */
package com.alberix.huilaidian.nagent.ui.activities.equip

import com.alberix.huilaidian.nagent.base.BasePressenter
import com.alberix.huilaidian.nagent.trans.impl.EquipInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.EquipInterface
import com.alberix.huilaidian.nagent.ui.bean.EquipCountInfo

class EquipManagerPresenter(internal var mView: EquipManagerView) : BasePressenter(mView){

    private val equipInterface: EquipInterface by lazy { EquipInterfaceImpl(mView) }

    fun getEquipCount() {
        equipInterface.getEquipSum { it?.let { mView.updateEquipCount(it) } ?: mView.updateEquipCount(EquipCountInfo()) }
    }
}
