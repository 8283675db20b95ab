/*
 * Device-picking dialog configured through public fields before showing, then built in
 * onViewCreated as a RecyclerView of SelectDevAdapter rows. Selection lives in each DevBean's
 * isSelect flag and is toggled in place, so the caller's list reflects the choices after confirm.
 */
package com.alberix.huilaidian.nagent.ui.widget.dialog

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.ui.adapter.SelectDevAdapter
import com.alberix.huilaidian.nagent.ui.bean.DevBean

import net.welvenia.android.uikit.dialog.AlertDialogFragment

/**
 * 选择要关联的设备：点击切换设备的 isSelect；确定时一个都没选回调 noSelectItemListener，否则关闭并回调 onSureListener
 */
class SelectRelateDeviceDialog : AlertDialogFragment() {
    var title: String = ""
    var data: List<DevBean>? = null
    var noSelectItemListener: () -> Unit = {}
    var onSureListener: () -> Unit = {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(title)
        // Null data shows an empty list, and confirm then always reports no selection.
        val items = data ?: emptyList()
        val adapter = SelectDevAdapter(items)
        adapter.setOnItemClickListener { bean, position ->
            bean.isSelect = !bean.isSelect
            // Only the clicked row rebinds to show its new state.
            adapter.notifyItemChanged(position)
        }
        setCustomView(RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        })
        setNegativeButton("取消")
        setPositiveButton("确定") { dialog, _ ->
            if (items.none { it.isSelect }) {
                noSelectItemListener()
            } else {
                // Only this branch dismisses; with nothing selected, the no-selection listener
                // runs instead.
                dialog.dismiss()
                onSureListener()
            }
        }
    }
}
