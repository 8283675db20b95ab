/*
 * Shows merchant shops in a RecyclerView, one card per ShopListBean in the mutable mDatas list.
 * onCreateViewHolder inflates a card, and ItemViewHolder looks up its views once. onBindViewHolder
 * then fills those views from the bean at that position and wires the click and long-click
 * callbacks. When ableSelect is true, each card shows a select icon, gets a highlighted border if
 * its bean's select flag is set, and shows mainInternalShopCode instead of shopCode. addFooterItem
 * appends more shops to the same list.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.ShopListBean
import com.alberix.huilaidian.nagent.util.DateUtil

import java.text.SimpleDateFormat

class RefreshMerchantAdapter(
    internal var mContext: Context,
    internal var mDatas: MutableList<ShopListBean>,
    val ableSelect: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Optional; while it is null, taps on a card do nothing.
     */
    private var onItemClickListener: OnItemClickListener? = null

    /**
     * Defaults to a no-op, so it can be called without a null check; callers replace it to react
     * to long presses.
     */
    var onItemLongClickListener: ((View, ShopListBean?, Int) -> Unit) =
        { _, _, _ -> }

    internal var mInflater: LayoutInflater

    init {
        this.mInflater = LayoutInflater.from(mContext)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * 收益时间  当年时间不显示年份
     */
    private fun changeTime(timeStr: String): String {
        // Parses timeStr as yyyyMMddHHmmss and drops the year only when the raw string begins with
        // the current year's text; a string in any other shape fails to parse and yields an empty
        // string.
        return try {
            val year = DateUtil.getCurrentYear()
            var sdf: SimpleDateFormat? = null
            if (timeStr.startsWith(year)) {
                sdf = SimpleDateFormat("MM-dd HH:mm")
            } else {
                sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
            }
            sdf!!.format(SimpleDateFormat("yyyyMMddHHmmss").parse(timeStr))
        } catch (e: Exception) {
            ""
        }

    }


    /**
     * Adds to the existing list rather than replacing it, then rebinds every item; beans already
     * in the list are added again as they are.
     */
    fun addFooterItem(beans: List<ShopListBean>) {
        mDatas.addAll(beans)
        notifyDataSetChanged()
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ItemViewHolder) {
            val data = mDatas.get(position)
            val itemViewHolder = holder

            itemViewHolder.tvMerchName?.text = data.mercName
            itemViewHolder.tvMrchNo?.text =
                if (ableSelect) data.mainInternalShopCode else data.shopCode
            itemViewHolder.tvMrchIdName?.text = data.crpName
            itemViewHolder.tvMrchPhoneNo?.text = data.crpTel
            if (data.isChain()) {
                itemViewHolder.storeTypeView?.visibility = View.VISIBLE
            } else {
                itemViewHolder.storeTypeView?.visibility = View.GONE
            }

            if (ableSelect) {
                // The plain white background is set first, so a card that was drawn selected
                // returns to it once its bean's select flag has been cleared.
                itemViewHolder.llItemBg?.background =
                    itemViewHolder.llItemBg?.context?.getDrawable(R.drawable.shape_bg_white_radius_8)!!
                itemViewHolder.imgSelect?.visibility = View.VISIBLE
                if (data.select) {
                    itemViewHolder.llItemBg?.background =
                        itemViewHolder.llItemBg?.context?.getDrawable(R.drawable.shape_btn_blue_stroke_radius)!!
                    itemViewHolder.imgSelect?.setImageResource(R.mipmap.ic_shop_select)
                } else {
                    itemViewHolder.imgSelect?.setImageResource(R.mipmap.ic_shop_un_select)
                }
            } else {
                itemViewHolder.imgSelect?.visibility = View.GONE
            }

            // position is captured at bind time, so the callback reports the index this card had
            // when it was last bound.
            holder.itemView.setOnClickListener { view ->

                if (onItemClickListener != null) {
                    onItemClickListener!!.onItemClick(view, data, position)
                }
            }
            holder.itemView.setOnLongClickListener { v ->
                onItemLongClickListener(v, data, position)
                // Returning true consumes the long press, so no normal click follows it.
                true
            }
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        val holder: RecyclerView.ViewHolder
        view = mInflater.inflate(R.layout.adapter_shop_list_item, parent, false)!!
        holder = ItemViewHolder(view)
        return holder
    }


    /**
     * Each field stays null if the layout lacks that id, and the safe calls in onBindViewHolder
     * then skip it.
     */
    inner class ItemViewHolder(internal var view: View) : RecyclerView.ViewHolder(view) {
        var tvMerchName: TextView? = null
        var tvMrchNo: TextView? = null
        var tvMrchIdName: TextView? = null
        var tvMrchPhoneNo: TextView? = null
        var storeTypeView: ImageView? = null
        var imgSelect: ImageView? = null
        var llItemBg: LinearLayout? = null

        init {
            initView(view)
        }

        private fun initView(itemView: View) {
            tvMerchName = itemView.findViewById(R.id.tv_merchant_name)
            tvMrchIdName = itemView.findViewById(R.id.tv_mrch_id_name)
            tvMrchNo = itemView.findViewById(R.id.tv_mrch_no)
            tvMrchPhoneNo = itemView.findViewById(R.id.tv_mrch_phone_no)
            storeTypeView = itemView.findViewById(R.id.storeType)
            imgSelect = itemView.findViewById(R.id.imgSelect)
            llItemBg = itemView.findViewById(R.id.llItemBg)
        }
    }

    /**
     * Every position reports its own view type, so a holder is only reused for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }


    override fun getItemCount(): Int {
        return mDatas.size
    }


    interface OnItemClickListener {
        fun onItemClick(v: View, data: ShopListBean?, position: Int)
    }
}
