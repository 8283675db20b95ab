/*
 * Shows a selectable list of agents, each row with a name, a code and a checkbox, in one of three
 * modes chosen from saved flags each time a row binds. Each mode keeps its own selection list and
 * reports picks to its own callback. A click clears that list, toggles the row's flag, and stores
 * the row when the flag turns on. It then calls the callback with name and code, or with two empty
 * strings when the flag turns off. Finally it redraws every row so that only the stored row stays
 * checked.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardAdapterBean

class OpenCardSelectStoreListAdapter :
    ListAdapter<OpenCardAdapterBean, OpenCardSelectStoreListViewHolder>(
        OpenCardSelectStoreListDiffCallback()
    ) {

    /**
     * Callbacks default to no-ops, so a click before a setter runs reports nothing; each one
     * receives name first, then code.
     */
    private var mBankClickListener: (String, String) -> Unit = { _, _ ->
    }
    private var mStoreClickListener: (String, String) -> Unit = { _, _ ->
    }

    private var mPreBranchClickListener: (String, String) -> Unit = { _, _ ->
    }

    /**
     * One list per mode; every click clears its list before adding, so it holds at most the last
     * chosen row.
     */
    private var selStoreList: MutableList<OpenCardAdapterBean> = mutableListOf()
    private var selPreBankList: MutableList<OpenCardAdapterBean> = mutableListOf()
    private var selBranchList: MutableList<OpenCardAdapterBean> = mutableListOf()


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: OpenCardSelectStoreListViewHolder, position: Int) {
        val data = getItem(position)
        holder.tvOPSelStoreName.text = data.agentName
        holder.tvOPSelStoreCode.text = data.agentCode
        // Every bind resets the flag to false, so the checkbox comes from the mode's selection
        // list below, not from a flag left by an earlier bind.
        data.isSelected = false
        holder.cbSelStore.isChecked = data.isSelected ?: false

        // Flags are checked in order: IS_SEL_BANK wins over IS_SEL_PRE_BRANCH, and store mode
        // applies when both are off.
        if (AppConfig.getBooleanValue("IS_SEL_BANK", false)) {

            // This mode matches rows by agentCode, so a different instance with the same code
            // still shows as checked.
            for (item in selBranchList) {
                if (item.agentCode == data.agentCode) {
                    holder.cbSelStore.isChecked = true
                }
            }

            holder.itemView.setOnClickListener {
                selBranchList.clear()
                // Bind has just set the flag to false, so the first click after a bind turns it to
                // true.
                val isChecked = !data.isSelected!!
                data.isSelected = isChecked
                if (data.isSelected!!) {
                    selBranchList.add(data)
                    mBankClickListener(data.agentName ?: "", data.agentCode ?: "")
                }else{
                    mBankClickListener("","")
                }
                // Rebinds all rows so the checkbox of the previous pick is redrawn from the
                // cleared list.
                notifyDataSetChanged()
            }
        } else if (AppConfig.getBooleanValue("IS_SEL_PRE_BRANCH",false)) {
            // These two modes match by list membership, which depends on the bean's equals.
            if (selPreBankList.contains(data)) {
                holder.cbSelStore.isChecked = true
            }
            holder.itemView.setOnClickListener {
                selPreBankList.clear()
                val isChecked = !data.isSelected!!
                data.isSelected = isChecked
                if (data.isSelected!!) {
                    selPreBankList.add(data)
                    mPreBranchClickListener(data.agentName ?: "", data.agentCode ?: "")
                } else {
                    mPreBranchClickListener("","")
                }
                notifyDataSetChanged()
            }
        } else {
            if (selStoreList.contains(data)) {
                holder.cbSelStore.isChecked = true
            }
            holder.itemView.setOnClickListener {
                selStoreList.clear()
                val isChecked = !data.isSelected!!
                data.isSelected = isChecked
                if (data.isSelected!!) {
                    selStoreList.add(data)
                    mStoreClickListener(data.agentName ?: "", data.agentCode ?: "")
                } else {
                    mStoreClickListener("","")
                }
                notifyDataSetChanged()
            }
        }

    }

    /**
     * Inflates the row without attaching it to the parent, since RecyclerView adds the view
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OpenCardSelectStoreListViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_open_card_select_store, parent, false)
        return OpenCardSelectStoreListViewHolder(view)
    }


    fun setOnBankClickListener(listener: (String, String) -> Unit) {
        this.mBankClickListener = listener
    }

    fun setOnPreBranchClickListener(listener: (String, String) -> Unit) {
        this.mPreBranchClickListener = listener
    }

    fun setOnStoreClickListener(listener: (String, String) -> Unit) {
        this.mStoreClickListener = listener
    }
}
