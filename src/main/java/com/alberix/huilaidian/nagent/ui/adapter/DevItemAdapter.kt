/*
 * Shows a list of device beans as a two-column grid in vlayout's DelegateAdapter, normally placed
 * below a DevItemTitleAdapter block. Rows are built by DevItemViewHolder. A tap on a row is passed
 * to the current onItemClick callback. The layout helper reads itemCount when it is created, so
 * the list is meant to be filled before the helper is requested.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.DevBean
import com.alberix.huilaidian.nagent.util.onClick

class DevItemAdapter<T : DevBean>(
    val context: Context,
    data: List<T>,
) : DelegateAdapter.Adapter<DevItemViewHolder>() {
    /**
     * Copies the constructor list into a new list, so later changes to the caller's list do not
     * reach the adapter.
     */
    val mData = mutableListOf<T>().also {
        it.addAll(data)
    }

    /**
     * The default does nothing, so taps before a listener is set are ignored.
     */
    var onItemClick: ((T) -> Unit) = {}

    override fun onCreateLayoutHelper(): GridLayoutHelper {
        // Converts dp to pixels for this screen; for example, 13dp at density 3 gives 39px.
        val marginPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13f, context.resources.displayMetrics).toInt()
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, context.resources.displayMetrics).toInt()
        val paddingBottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, context.resources.displayMetrics).toInt()
        // The item count is fixed at the value it has now, so the helper matches the data only at
        // creation time.
        return GridLayoutHelper(SPAN_COUNT, itemCount, padding, marginPx).apply {
            setMarginBottom(paddingBottom)
            setPaddingTop(padding)
            setPaddingLeft(padding)
            setPaddingRight(padding)
            setPaddingBottom(padding)
            // With auto-expand off, an odd last item keeps a single column's width instead of
            // spanning the row.
            setAutoExpand(false)
            setLayoutViewBindListener { view, _ ->
                view.setBackgroundResource(R.drawable.shape_white_bottom_radius8)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DevItemViewHolder {
        return DevItemViewHolder.create(parent)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Every row shares one view type, and it differs from DevItemTitleViewHolder.TYPE_CODE.
     */
    override fun getItemViewType(position: Int): Int {
        return DevItemViewHolder.TYPE_CODE
    }

    override fun onBindViewHolder(holder: DevItemViewHolder, position: Int) {
        // Uses getOrNull, so a position past the end gives null, which bind shows by hiding the
        // row's views.
        val bean = mData.getOrNull(position)
        holder.itemView.onClick {
            // Reads onItemClick when the tap happens, so a listener set after binding still
            // receives it.
            onItemClick.invoke(bean as T)
        }
        holder.bind(bean)
    }

    fun setOnItemClickListener(onItemClick: ((T) -> Unit)) {
        this.onItemClick = onItemClick
    }

    companion object {
        private const val SPAN_COUNT = 2
    }
}
