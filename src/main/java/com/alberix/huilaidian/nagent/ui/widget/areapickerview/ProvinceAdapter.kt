/*
 * Binds each AddressBean to a list row, showing its label and colouring the text by its isStatus
 * flag.
 */
package com.alberix.huilaidian.nagent.ui.widget.areapickerview

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alberix.huilaidian.nagent.R

class ProvinceAdapter (layoutResId: Int, data: MutableList<AddressBean>?) : BaseQuickAdapter<AddressBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: AddressBean) {
        helper.setText(R.id.textview,item.label)
         // Rows are recycled, so both branches set a colour; otherwise a reused row could keep the
         // previous item's blue.
         helper.setTextColor(R.id.textview, if(item.isStatus) context.getColor(R.color.txt_color_blue) else Color.parseColor("#444444"))
    }
}
