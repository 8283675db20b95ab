/*
 * Shows merchants in a RecyclerView, where ListAdapter and MrchDiffCallback work out which rows
 * changed, and binds each merchant's name, phone and store address into a MrchListViewHolder. Row
 * clicks go to one replaceable lambda that receives the row position.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean

/**
 * @descption 机具申领适配器
 */
class EquipMerchantListAdapter : ListAdapter<MrchantBean, MrchListViewHolder>(MrchDiffCallback()){

    /**
     * Does nothing until setOnItemClickListener replaces it, so clicks before then have no effect.
     */
    private var mItemClickListener:(position: Int)->Unit={}

    override fun onBindViewHolder(holder: MrchListViewHolder, position: Int) {
        val item = getItem(position)
        holder.tvName.text = item.mrchName
        holder.tvPhone.text = item.mrchPhoneNo
        holder.tvAddress.text = item.storeAddress
        // Passes the holder's current adapter position at click time.
        holder.itemView.setOnClickListener {
            val pos = holder.adapterPosition
            // Drops the click when the position is NO_POSITION, which happens while the row is
            // being removed or is not yet laid out.
            if (pos != RecyclerView.NO_POSITION) mItemClickListener(pos)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MrchListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_equip_req_mrch_list,parent,false)
        return MrchListViewHolder(view)
    }

    fun setOnItemClickListener(listener:(position:Int)->Unit){
        mItemClickListener = listener
    }



}
