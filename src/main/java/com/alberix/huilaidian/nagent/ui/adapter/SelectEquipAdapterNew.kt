/*
 * Binds a nullable list of EquipBean to RecyclerView rows showing the serial, the model name and a
 * delete icon. onCreateViewHolder inflates a row, and the ViewHolder looks up its views and
 * registers its click listener once. onBindViewHolder then stores the current bean in the holder.
 * Tapping the icon passes that stored bean to the hosting activity's remove, so the activity must
 * be an EquipAllotActivity.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.equip.equipallot.EquipAllotActivity
import com.alberix.huilaidian.nagent.ui.bean.EquipBean

import java.text.NumberFormat

/**
 * 适配器
 *
 */
class SelectEquipAdapterNew(var activity: BaseActivity, var dataList: List<EquipBean>?) :
    RecyclerView.Adapter<SelectEquipAdapterNew.ViewHolder>() {

    private val nf: NumberFormat = NumberFormat.getCurrencyInstance()
    private val mInflater: LayoutInflater

    init {
        nf.maximumFractionDigits = 2
        mInflater = LayoutInflater.from(activity)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(dataList!![position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.adapter_equip_allot, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows, so nothing is bound from it.
        return dataList?.size ?: 0
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        /**
         * This is set on every bind, so a recycled holder's click always refers to the bean it
         * currently shows.
         */
        private var item: EquipBean? = null

        private val tvSn: TextView
        private val img: ImageView
        private val tvType: TextView


        init {
            this.tvSn = itemView.findViewById(R.id.tv_sn)
            this.img = itemView.findViewById(R.id.img_select)
            this.tvType = itemView.findViewById(R.id.tv_type)
            // The listener is registered once per holder, not per bind. onClick reads the item
            // field at click time.
            img.setOnClickListener(this)
        }

        fun bindData(item: EquipBean) {
            this.item = item
            tvSn.text = item.equipCsn
            tvType.text = item.modelName
            img.setImageResource(R.mipmap.select_delete)
        }

        override fun onClick(v: View) {
            when (v.id) {
                // item is non-null only after bindData has run, and the cast throws if the
                // activity is any other BaseActivity.
                R.id.img_select -> (activity as EquipAllotActivity).remove(item!!)
            }
        }
    }
}
