/*
 * Shows BillItem rows in a RecyclerView, filling each row's name, phone, time and state text from
 * getItem. The row's action area is shown only for AWAIT_PAY and AWAIT_DELIVERY, each with its own
 * button label, and is hidden for every other state. Taps on the row and on the button are passed
 * on as adapter positions to two callbacks, which the caller installs through the setters.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.R

class MainBillListAdapter : ListAdapter<BillItem, BillListViewHolder>(BillDiffCallback()) {
    /**
     * Both callbacks start as no-ops, so taps made before a setter is called do nothing.
     */
    private var mItemClickListener: ((position: Int) -> Unit) = { }
    private var mActionBtnClickListener: ((position: Int) -> Unit) = { }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BillListViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.adapter_bill_list_item, parent, false)
        return BillListViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: BillListViewHolder, position: Int) {

        val billItem = getItem(position)
        holder.tvName.text = billItem.name
        holder.tvPhone.text = billItem.phone
        holder.tvTime.text = billItem.time
        holder.tvState.text = billItem.state.desc
        // A recycled holder keeps the previous row's visibility and label, so each branch sets the
        // visibility again. The else branch leaves btnPay's old text in place because the button
        // is hidden then.
        when (billItem.state) {
            BillItemState.AWAIT_PAY -> {
                holder.llPayContent.visibility = View.VISIBLE
                holder.btnPay.text = "前往支付"
            }
            BillItemState.AWAIT_DELIVERY -> {
                holder.llPayContent.visibility = View.VISIBLE
                holder.btnPay.text = "完成交货"
            }
            else -> {
                holder.llPayContent.visibility = View.GONE
            }
        }
        if (billItem.state == BillItemState.AWAIT_PAY ||
                billItem.state == BillItemState.AWAIT_DELIVERY) {
            holder.llPayContent.visibility = View.VISIBLE
        } else {
            holder.llPayContent.visibility = View.GONE
        }
        // Click handlers are set again on each bind because the holder is reused for other
        // positions. Each handler passes the holder's current adapter position at click time.
        holder.btnPay.setOnClickListener {
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) mActionBtnClickListener(pos)
        }

        holder.llMainContent.setOnClickListener {
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) mItemClickListener(pos)
        }
    }

    /**
     * The callback gets the position at tap time, not at bind time, so it still matches the
     * current list after rows have moved.
     */
    fun setOnActionBtnClickListener(listener: ((position: Int) -> Unit)) {
        mActionBtnClickListener = listener
    }

    /**
     * Called for taps on llMainContent, which is the row body outside the pay button.
     */
    fun setOnItemClickListener(listener: ((position: Int) -> Unit)) {
        mItemClickListener = listener
    }

}
