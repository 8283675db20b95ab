/*
 * Shows a bottom sheet listing PolicyInfo items in a RecyclerView backed by a
 * PolicyListItemAdapter. Each public property's setter stores its value and forwards it to the
 * adapter, so callers configure the dialog only through these properties. Once the view exists,
 * onViewCreated sets the custom layout, attaches a vertical layout manager and the adapter, then
 * scrolls to the preselected row.
 */
package com.alberix.huilaidian.nagent.ui.activities.opencard

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.respbean.PolicyInfo

import java.util.ArrayList

import net.welvenia.android.uikit.actionsheet.ActionSheetDialogFragment
import net.welvenia.android.uikit.actionsheet.Alert1SheetDialogFragment

class OpenCardPolicyDialog<T> : Alert1SheetDialogFragment() {
    private val mAdapter = PolicyListItemAdapter<T>()

    override var sheetTheme: Int = R.style.UiKit_ArrayListSheetDialogTheme

    /**
     * listview item的点击回调
     */
    var itemClickListener: (dialog: ActionSheetDialogFragment, position: Int, data: PolicyInfo) -> Unit = { _, _, _ -> }
        set(value) {
            field = value
            // The adapter's two-argument callback is wrapped so the caller also receives this
            // dialog, and a null item becomes a new empty PolicyInfo rather than null.
            mAdapter.itemClickListener = { position, data -> itemClickListener(this, position, data ?: PolicyInfo()) }
        }

    /**
     * 默认选中的position
     */
    var itemSelectedPosition : Int? = null
        set(value) {
            field = value
            mAdapter.itemSelectedPosition = value
        }

    /**
     * listview item的展示数据
     */
    var data : ArrayList<PolicyInfo> ?= null
        set(value) {
            field = value
            value?.also {
                // A null or empty list is never submitted, so the adapter keeps whatever list it
                // showed before.
                if (it.isNotEmpty()) mAdapter.submitList(it)
            }
        }

    /**
     * listview item的展示文案转换器
     */
    var itemDisplayConverter: (data: T) -> String = { data ->
        data.toString()
    }
        set(value) {
            field = value
            mAdapter.itemDisplayConverter = value
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The custom layout is set first because the recyclerView lookups below depend on it; each
        // safe call skips its step if no recyclerView is found.
        setCustomView(R.layout.uikit_list_sheet_dialog_fragment_mine)
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)?.apply {
            layoutManager = LinearLayoutManager(requireContext())
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            adapter = mAdapter
        }
        // With no selected position the list scrolls to the first row (0).
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)?.scrollToPosition(itemSelectedPosition ?: 0)
    }
}
