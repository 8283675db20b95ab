package com.alberix.huilaidian.nagent.ui.activities.equip.myequip;

import com.alberix.huilaidian.nagent.base.IBaseView;
import com.alberix.huilaidian.nagent.trans.reqbean.EquipReqBean;
import com.alberix.huilaidian.nagent.ui.bean.EquipBean;
import com.alberix.huilaidian.nagent.ui.bean.EquipCountInfo;

import java.util.List;

public interface MyEquipView extends IBaseView {
    /** 查询条件，调用处可写作 mView.equipReqBean */
    EquipReqBean getEquipReqBean();

    void updateEquipCount(EquipCountInfo equipInfo);

    void updateEquipList(List<EquipBean> beans, int totalSize);

    void updateFilteOptons(List<EquipBean> equipInfos);
}
