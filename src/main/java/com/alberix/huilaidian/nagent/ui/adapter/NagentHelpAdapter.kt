/*
 * Shows help groups as an expandable list in which each group row is followed by its child rows.
 * Positions are found by walking mData in order, and clicking a group row changes its checked flag
 * and redraws the whole list. getItemCount adds only the children of mCheckedGroup, while
 * getPositionItem expands every group whose checked flag is true. When a group is collapsed again,
 * its children are still counted, so those trailing positions resolve to null and are bound as
 * hidden NullViewHolder rows.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.R

class NagentHelpAdapter(val mData:MutableList<HelpGroupBean>):RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View types come from the runtime class of the item at a position, and TYPE_NULL is used when
     * a position maps to no item.
     */
    companion object {
        const val TYPE_NULL = 0
        const val TYPE_GROUP = 1
        const val TYPE_CHILD = 2
    }

    /**
     * The group clicked last, which stays null until the first click. It keeps this value after
     * being collapsed.
     */
    private var mCheckedGroup:HelpGroupBean?=null

    /**
     * 获取position对应的某个条目 不是something = line+childLine 这是总数 position 是第几个
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> getPositionItem(position: Int):T?{
        // For example, with A checked (2 children) followed by B, position 0 is A, 1 and 2 are A's
        // children, 3 is B and 4 returns null. The cast is unchecked, so the caller's T must match
        // what the position holds.
        var line = 0//初始为0
        mData.forEach{group->//遍历数据
            if (line == position)return group as T//如果line是指定的position 就返回他
            line++//否则line++
            if (group.checked){
                group.childs.forEach{child->
                    if (line == position)return child as T
                    line++
                }
            }
        }
        return null
    }

    override fun getItemCount(): Int {
        // For example, 3 groups with 4 children in mCheckedGroup gives a count of 7, whether or
        // not that group is still checked.
        var line = mData.size
        mData.forEach{group->
            if (mCheckedGroup == group){
                line += group.childs.size
            }
        }
        println("NagentHelpAdapter.getItemCount == $line")
        return line
    }

    override fun getItemViewType(position: Int): Int {
        val element = getPositionItem<Any>(position)
        return if (element is HelpGroupBean)TYPE_GROUP else if (element is HelpChildBean)TYPE_CHILD else TYPE_NULL
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when(viewHolder){
            is GroupViewHolder->{
                // The view type was chosen from the same lookup, so this position holds a group
                // while mData is unchanged.
                val element = getPositionItem<HelpGroupBean>(position) ?: return
                with(viewHolder){
                    tvName.text = element.name
                    tvCheck.isChecked = element.checked
                }
                // A click on the current group flips its flag. A click on another group unchecks
                // the previous group and checks this one. Every change alters row count and
                // positions, so the whole list is redrawn.
                viewHolder.itemView.setOnClickListener{
                    if (mCheckedGroup == element){
                        element.checked = !element.checked
                    }else{
                        mCheckedGroup?.checked=false
                        element.checked = true
                    }
                    mCheckedGroup = element
                    notifyDataSetChanged()
                }
            }
            is ChildViewHolder->{
                val element = getPositionItem<HelpChildBean>(position) ?: return
                with(viewHolder){
                    tvDesc.text = Html.fromHtml(element.desc)
                    ivImage.setImageResource(element.resId)
                }
            }
            is NullViewHolder->{
                // Positions past the expanded rows are kept but take no space.
                viewHolder.itemView.visibility = View.GONE
            }
        }
    }

    /**
     * Types other than group or child get a bare TextView that is hidden when bound.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        return when(viewType){
            TYPE_GROUP-> GroupViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_nagent_help_item_group,parent,false))
            TYPE_CHILD-> ChildViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_nagent_help_item_child,parent,false))
            else->NullViewHolder(TextView(context))
        }
    }

}
