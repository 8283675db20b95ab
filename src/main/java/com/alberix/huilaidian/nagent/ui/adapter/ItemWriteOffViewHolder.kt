/*
 * Shows one write-off record in a list row and colours its text by status. The holder looks up its
 * five text views once, and bind fills them from a WriteOff each time the row is reused. bind
 * first calls updateState to colour only the status text. For the LOSE status it then turns every
 * text grey. For any other status it gives name and phone a dark colour and time and type a
 * secondary grey, and the status keeps the colour updateState chose.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOff
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffStatus

class ItemWriteOffViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var tvName: TextView = itemView.findViewById(R.id.tvName)
    var tvPhone: TextView = itemView.findViewById(R.id.tvPhone)
    var tvState: TextView = itemView.findViewById(R.id.tvWriteOffState)
    var tvTime: TextView = itemView.findViewById(R.id.tvCreateTime)
    var tvType: TextView = itemView.findViewById(R.id.tvBusinessType)

    companion object {
        const val TYPE_CODE = 145

        // Inflates item_write_off without attaching it, so RecyclerView can add the row to the
        // parent itself.
        fun create(parent: ViewGroup): ItemWriteOffViewHolder {
            return ItemWriteOffViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_write_off, parent, false)
            )
        }
    }

    fun bind(bean: WriteOff?) {
        // A null bean returns at once and leaves every view exactly as the previous bind left it.
        if (bean == null) return
        tvName.text = bean.customerName
        tvPhone.text = bean.customerPhone
        // This must run before the LOSE check, because for a lost record the grey below overwrites
        // the status colour set here.
        updateState(bean.writeOffStatus)
        tvState.text = bean.writeOffStatusName
        tvTime.text = bean.appointmentTime
        tvType.text = bean.businessName

        // Each branch sets a colour on every view it touches, so a recycled row that was once
        // shown as lost does not keep its grey text.
        if (bean.writeOffStatus == WriteOffStatus.LOSE.code) {
            val lostColor = ColorStateList.valueOf(Color.parseColor("#C4C4C4"))
            tvState.setTextColor(lostColor)
            tvName.setTextColor(lostColor)
            tvPhone.setTextColor(lostColor)
            tvTime.setTextColor(lostColor)
            tvType.setTextColor(lostColor)
        } else {
            // 普通文字颜色
            val normalTextColor = ColorStateList.valueOf(Color.parseColor("#333333"))
            tvName.setTextColor(normalTextColor)
            tvPhone.setTextColor(normalTextColor)

            // 副文字颜色
            val subTextColor = ColorStateList.valueOf(Color.parseColor("#818181"))
            tvTime.setTextColor(subTextColor)
            tvType.setTextColor(subTextColor)
        }
    }

    /**
     * The raw status code goes through WriteOffStatus.getState. Only UN_VERIFY gets the orange
     * highlight, and any other result falls to the secondary grey.
     */
    private fun updateState(writeOffStatus: Int) {
        when (WriteOffStatus.getState(writeOffStatus)) {
            WriteOffStatus.UN_VERIFY -> tvState.setTextColor(
                ColorStateList.valueOf(
                    Color.parseColor("#FF5E03")
                )
            )

            else -> tvState.setTextColor(ColorStateList.valueOf(Color.parseColor("#818181")))
        }
    }
}
