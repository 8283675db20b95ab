// Stand-in for vlayout (com.alibaba.android:vlayout), whose one build on Maven Central (1.3.0) needs the old
// support library: only the members the app calls, written from its callers.
package com.alibaba.android.vlayout

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** Shows the rows of several adapters one section after the other, each laid out by its own helper. */
class DelegateAdapter(private val layoutManager: VirtualLayoutManager) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** An adapter for one section; it says how its rows are laid out. */
    abstract class Adapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
        abstract fun onCreateLayoutHelper(): LayoutHelper
    }

    internal class Section(val adapter: Adapter<*>, val helper: LayoutHelper, var start: Int)

    private var sections: List<Section> = emptyList()
    private val viewTypes = ArrayList<Pair<Adapter<*>, Int>>()
    /**
     * Any change inside a section renotifies the whole list, whereas vlayout forwards ranged
     * notifications shifted by the section's start.
     */
    private val observer = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = notifyDataSetChanged()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = notifyDataSetChanged()
    }

    init {
        layoutManager.delegateAdapter = this
    }

    fun setAdapters(adapters: List<Adapter<*>>?) {
        sections.forEach { it.adapter.unregisterAdapterDataObserver(observer) }
        sections = adapters.orEmpty().map { Section(it, it.onCreateLayoutHelper(), 0) }
        sections.forEach { it.adapter.registerAdapterDataObserver(observer) }
        // view types are never reused for new adapters: recycled rows of the old ones keep theirs
        val columns = sections.map { (it.helper as? com.alibaba.android.vlayout.layout.GridLayoutHelper)?.spanCount ?: 1 }
        // All sections share one span count, the least common multiple of the grid helpers' spans
        // (spans 2 and 3 give 6), whereas vlayout lays each section out by its own helper.
        layoutManager.spanCount = columns.fold(1) { acc, n -> lcm(acc, n.coerceAtLeast(1)) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        var start = 0
        for (section in sections) {
            section.start = start
            start += section.adapter.itemCount
        }
        return start
    }

    internal fun sectionAt(position: Int): Section? {
        if (position < 0) return null
        var start = 0
        for (section in sections) {
            val count = section.adapter.itemCount
            if (position < start + count) return section.also { it.start = start }
            start += count
        }
        return null
    }

    override fun getItemViewType(position: Int): Int {
        val section = sectionAt(position) ?: return RecyclerView.INVALID_TYPE
        val key = section.adapter to section.adapter.getItemViewType(position - section.start)
        val index = viewTypes.indexOf(key)
        if (index >= 0) return index
        viewTypes.add(key)
        return viewTypes.size - 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val (adapter, type) = viewTypes[viewType]
        return adapter.onCreateViewHolder(parent, type)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val section = sectionAt(position) ?: return
        (section.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(holder, position - section.start)
    }

    private fun lcm(a: Int, b: Int): Int {
        var x = a
        var y = b
        while (y != 0) {
            val t = x % y
            x = y
            y = t
        }
        return a / x * b
    }
}
