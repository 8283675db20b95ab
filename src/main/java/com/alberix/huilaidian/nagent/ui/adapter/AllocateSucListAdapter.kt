package com.alberix.huilaidian.nagent.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.respbean.AllotRecordDetail

/**
 * Shows one line per allocated device and, as a side effect of binding, persists the lines of the
 * current list under "RECORD_SUCCESS_LIST".
 */
class AllocateSucListAdapter : ListAdapter<AllotRecordDetail, AllocateSucListViewHolder>(AllocateSucListDiffCallback()) {

    /**
     * Rebuilt from the current list on every bind, so it holds one line per item of that list.
     */
    private val list = arrayListOf<String>()

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: AllocateSucListViewHolder, position: Int) {
        val item = getItem(position)
        // A device with CSN "A1" and SN "B2" shows as "A1(B2)"; a null or empty SN leaves just
        // "A1".
        val content = item.equipCsn + if (item.equipSn.isNullOrEmpty()) {
            ""
        } else {
            "(${item.equipSn})"
        }
        holder.tvSucListName.text = content
        list.clear()
        currentList.mapTo(list) { it.equipCsn + if (it.equipSn.isNullOrEmpty()) "" else "(${it.equipSn})" }
        // Writes the current list's lines as a JSON string array on each bind.
        AppConfig.setStringValue("RECORD_SUCCESS_LIST",Gson().toJson(list,object :TypeToken<List<String>>(){}.type))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AllocateSucListViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_allocate_suc_list, parent, false)
        return AllocateSucListViewHolder(view)
    }
}
