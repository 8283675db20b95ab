/*
 * Prepares and sends an allot request. It copies each bean's equipCsn into equipInfos, clears
 * equipBeans, calls equipallot, and on success reports allotSuccess to the view.
 */
package com.alberix.huilaidian.nagent.ui.activities.equip.equipallot

import com.alberix.huilaidian.nagent.base.BasePressenter
import com.alberix.huilaidian.nagent.trans.impl.EquipInterfaceImpl
import com.alberix.huilaidian.nagent.trans.reqbean.EquipReqBean

class EquipAllotSurePresenter(var mView: EquipAllotSureView): BasePressenter(mView) {

    private val equipInterface: EquipInterfaceImpl by lazy {
        EquipInterfaceImpl(mView)
    }

    fun equipAllot(reqBean: EquipReqBean){
        if(null != reqBean.equipBeans){
            reqBean.equipInfos = ArrayList()
            reqBean.equipBeans?.let {
                it.forEach {
                    reqBean.equipInfos?.add(it.equipCsn ?: "")
                }
            }
        }
        // This also mutates the caller's bean, so the activity's reqBean has no beans after a
        // submit.
        reqBean.equipBeans = null
        equipInterface.equipallot(reqBean) {
            mView.allotSuccess()
        }
    }

}
