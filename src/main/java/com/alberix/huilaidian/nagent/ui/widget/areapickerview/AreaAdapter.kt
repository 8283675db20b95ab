/*
 * Binds each AreaBean into the picker's row layout: its label goes into R.id.textview, coloured
 * txt_color_blue when isStatus is true and #444444 otherwise, so the selected district stands out.
 */
package com.alberix.huilaidian.nagent.ui.widget.areapickerview

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alberix.huilaidian.nagent.R

class AreaAdapter(layoutResId: Int, data: MutableList<AddressBean.CityBean.AreaBean>?) : BaseQuickAdapter<AddressBean.CityBean.AreaBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: AddressBean.CityBean.AreaBean) {
        helper.setText(R.id.textview, item.label)
        helper.setTextColor(R.id.textview,if (item.isStatus) context.getColor(R.color.txt_color_blue) else Color.parseColor("#444444"))
    }
}
