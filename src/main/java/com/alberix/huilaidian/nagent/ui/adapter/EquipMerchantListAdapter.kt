package com.alberix.huilaidian.nagent.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean

/**
 * @descption 机具申领适配器
 */
class EquipMerchantListAdapter : ListAdapter<MrchantBean, MrchListViewHolder>(MrchDiffCallback()){

    /**
     * Defaults to a no-op so clicks before a listener is set do nothing.
     */
    private var mItemClickListener:(position: Int)->Unit={}

    override fun onBindViewHolder(holder: MrchListViewHolder, position: Int) {
        val item = getItem(position)
        holder.tvName.text = item.mrchName
        holder.tvPhone.text = item.mrchPhoneNo
        holder.tvAddress.text = item.storeAddress
        // Passes the bind-time position; if the list changes without rebinding, the callback may
        // receive a stale index.
        holder.itemView.setOnClickListener { mItemClickListener(position) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MrchListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_equip_req_mrch_list,parent,false)
        return MrchListViewHolder(view)
    }

    fun setOnItemClickListener(listener:(position:Int)->Unit){
        mItemClickListener = listener
    }



}
