/*
 * Binds each OrgBean into the picker's row layout: orgName goes into R.id.textview, coloured
 * txt_color_blue when isStatus is true and #444444 otherwise, marking the selected organisation.
 */
package com.alberix.huilaidian.nagent.ui.widget.areapickerview

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alberix.huilaidian.nagent.R

class OrgAdapter(layoutResId: Int, data: MutableList<OrgBean>?) : BaseQuickAdapter<OrgBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: OrgBean) {
        helper.setText(R.id.textview, item.orgName)
        helper.setTextColor(
            R.id.textview,
            if (item.isStatus) context.getColor(R.color.txt_color_blue) else Color.parseColor(
                "#444444"
            )   //修改选中、未选择的字体颜色
        )
    }
}
