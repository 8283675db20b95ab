/*
 * Shows agent rows with name, code and a colored status label, and keeps at most one agent picked.
 * The pick lives in serviceNameList: clicks clear and refill it, binds read it to set each
 * checkbox, and the listener gets the picked code and name or two empty strings.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.respbean.AgentDetail

class ServiceListAdapter: ListAdapter<AgentDetail, ServiceListViewHolder>(ServiceDiffCallback()) {
    /**
     * No-op default so the click handler can invoke it before setOnItemClickListener is called.
     */
    private var mItemClickListener: (
        String, String
    ) -> Unit = { _: String, _: String ->

    }
    companion object {
        //状态正常
        private const val STATUS_NORMAL = "0"
        //状态禁用
        private const val STATUS_DISABLE = "1"
    }

    private lateinit var inflater : LayoutInflater
    /**
     * Holds the current pick; the click handler keeps it at zero or one entries.
     */
    private var serviceNameList : MutableList<AgentDetail>? = mutableListOf()

    override fun onBindViewHolder(holder: ServiceListViewHolder, position: Int) {
        val data = getItem(position)
        holder.tvServiceName.text = data.agentName
        holder.tvServiceCode.text = data.agentCode
        // Any status other than "0", including null or "1", is shown as disabled in red.
        if (STATUS_NORMAL == data.status) {
            holder.cbServiceCheck.isEnabled = true
            holder.tvServiceStatus.text = "正常"
            holder.itemView.isEnabled = true
            holder.tvServiceStatus.setTextColor(Color.parseColor("#4245F3"))
        } else {
            holder.cbServiceCheck.isEnabled = false
            holder.tvServiceStatus.text = "禁用"
            holder.itemView.isEnabled = false
            holder.tvServiceStatus.setTextColor(Color.parseColor("#FF0000"))
        }

        // isSelected is reset on every bind, so the checkbox state depends only on membership in
        // serviceNameList.
        data.isSelected = false
        holder.cbServiceCheck.isChecked = data.isSelected!!

        // contains uses AgentDetail equality, so an equal object from a newer list still shows
        // checked.
        if (serviceNameList != null && serviceNameList?.contains(data)!!) {
            holder.cbServiceCheck.isChecked = true
        }

        holder.itemView.setOnClickListener { view ->
            //单选：清空已选的代理商
            serviceNameList?.clear()

            data.isSelected = !data.isSelected!!

            if (data.isSelected!!) {
                serviceNameList?.add(data)
                mItemClickListener.invoke(data.agentCode ?: "", data.agentName ?: "")
            } else {
                mItemClickListener.invoke(
                    "","")
            }
            // Rebinds every row so the previously checked row loses its check mark.
            notifyDataSetChanged()
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceListViewHolder {
        inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.adapter_service_list, parent, false)

        return ServiceListViewHolder(view)
    }

    fun setOnItemClickListener(listener: (String, String) -> Unit) {
        mItemClickListener = listener
    }

    override fun submitList(list: MutableList<AgentDetail>?) {
        super.submitList(list)
    }
}
