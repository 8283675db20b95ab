/*
 * Shows merchant records from a caller-supplied mutable list as RecyclerView rows, each inflated
 * from one layout. onCreateViewHolder inflates a row and ItemViewHolder looks up its child views
 * once. onBindViewHolder then fills in the name, formatted registration time, numbers and
 * payment-channel icons. When the NEED_CHECK_STATUS setting reads true, it also sets the status
 * badge, rejection reason and store-type icon. Callers append pages with addFooterItem and receive
 * taps through an OnItemClickListener or the long-click lambda; since mDatas is the caller's own
 * list, outside changes need a notify call to appear.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.MainStoreTypeEnum
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.util.DateUtil
import java.text.SimpleDateFormat

class RefreshAdapterNew(internal var mContext: Context, internal var mDatas: MutableList<MrchantBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Built once from mContext and reused for every row inflation.
     */
    internal var mInflater: LayoutInflater = LayoutInflater.from(mContext)
    /**
     * Stays null until setOnItemClickListener is called, so taps before then do nothing.
     */
    private var onItemClickListener: OnItemClickListener? = null

    //长按接口添加
    var onItemLongClickListener: (View, MrchantBean?, Int) -> Unit = { _, _, _ -> }

    // 解析时间
    // 01-01 12:00
    private fun changeTime(timeStr: String): String {
        // Parses a yyyyMMddHHmmss string. When it begins with the current year from DateUtil, the
        // year is dropped (MM-dd HH:mm), otherwise it is kept (yyyy-MM-dd HH:mm). Any parse
        // failure, including the empty string passed for a null time, returns an empty string
        // instead of throwing.
        return try {
            val yearStr = DateUtil.getCurrentYear()
            val format = SimpleDateFormat("yyyyMMddHHmmss")
            val out = if (timeStr.startsWith(yearStr)) SimpleDateFormat("MM-dd HH:mm") else SimpleDateFormat("yyyy-MM-dd HH:mm")
            out.format(format.parse(timeStr))
        }catch (e: Exception){
            ""
        }
    }

    fun addFooterItem(beans: List<MrchantBean>){
        // Appends the next page to the shared list and rebinds every row, since no range
        // notification is sent.
        mDatas.addAll(beans)
        notifyDataSetChanged()
    }

    /**
     * Receives the tapped view, its bean and the position the row was bound at.
     */
    interface OnItemClickListener {
        fun onItemClick(v: View, data: MrchantBean?, position: Int)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {

            val bean = mDatas[position]
            holder.tvMerchName?.text = bean.storeName
            holder.tvRegTime?.text = changeTime(bean.mrchRegTime ?: "")
            holder.tvMrchNo?.text = bean.mrchNo
            holder.tvMrchIdName?.text = bean.mrchIdName
            holder.tvMrchPhoneNo?.text = bean.mrchPhoneNo
            // The WeChat, Alipay and UnionPay icons all follow this single scan-pay flag, in
            // colour only when it is exactly true and grey otherwise, while the bank icon follows
            // its own success check.
            val isOpenScan = bean.isOpenScanPay()
            holder.ivOpenPayChannelWx?.setImageResource(if (isOpenScan == true) R.drawable.ic_mrch_pay_channel_wx else R.drawable.ic_mrch_pay_channel_wx_gray)
            holder.ivOpenPayChannelAli?.setImageResource(if (isOpenScan == true) R.drawable.ic_mrch_pay_channel_ali else R.drawable.ic_mrch_pay_channel_ali_gray)
            holder.ivOpenPayChannelUnion?.setImageResource(if (isOpenScan == true) R.drawable.ic_mrch_pay_channel_union else R.drawable.ic_mrch_pay_channel_union_gray)
            holder.ivOpenPayChannelBank?.setImageResource(if (bean.isOpenBankPaySuccess()) R.drawable.ic_mrch_pay_channel_bank else R.drawable.ic_mrch_pay_channel_bank_gray)

            // Reset to hidden first so a reused holder does not keep a reason from an earlier
            // bind; only status 5 turns it back on.
            holder.lineFailResult?.visibility = View.GONE
            //是否需要检查状态
            if (AppConfig.getBooleanValue("NEED_CHECK_STATUS",true)) {
                // The badge, reason and store-type icon are only bound inside this block, when the
                // NEED_CHECK_STATUS setting reads true.
                holder.tvRegResult?.visibility = View.VISIBLE
                // Status 1 and 8 show the incomplete badge on a white background, 4 shows
                // approved, 5 shows rejected with the reason line, and any other value shows in
                // review. For 5 and the fallback, isInComeSuccessful switches to the modification
                // wording.
                when (bean.mrchStatus) {
                    1, 8 -> {//待补全
                        holder.tvRegResult?.text = "待补全"
                        holder.tvRegResult?.setTextColor(mContext.getColor(R.color.txt_color_blue))
                        holder.tvRegResult?.setBackgroundColor(mContext.getColor(R.color.white))
                        holder.lineFailResult?.visibility = View.GONE
                    }
                    4 ->{//审核通过
                    holder.tvRegResult?.text = "审核通过"
                        holder.tvRegResult?.setTextColor(mContext.getColor(R.color.txt_color_success))
                        holder.tvRegResult?.setBackgroundResource(R.drawable.bg_shape_mrch_status_success)
                        holder.lineFailResult?.visibility = View.GONE
                    }
                    5 -> {// 审核拒绝
                        holder.tvRegResult?.text = if (bean.isInComeSuccessful()) "修改拒绝" else "审核拒绝"
                        holder.tvRegResult?.setTextColor(mContext.getColor(R.color.txt_color_fail))
                        holder.tvRegResult?.setBackgroundResource(R.drawable.bg_shape_mrch_status_fail)
                        holder.tvFailResult?.text = "拒绝原因：${bean.mrchRegResult}"
                        holder.lineFailResult?.visibility = View.VISIBLE
                    }
                    else -> {
                        holder.tvRegResult?.text = if (bean.isInComeSuccessful()) "修改审核中" else "初审中"
                        holder.tvRegResult?.setTextColor(mContext.getColor(R.color.txt_color_audit))
                        holder.tvRegResult?.setBackgroundResource(R.drawable.bg_shape_mrch_status_audit)
                        holder.lineFailResult?.visibility = View.GONE
                    }
                }

                // Runs after the status mapping, so a false isShowAudit hides the badge and reason
                // whatever the status chose.
                if (!bean.isShowAudit()) {
                    holder.tvRegResult?.visibility = View.GONE
                    holder.lineFailResult?.visibility = View.GONE
                }
                // storeTypeView is hidden here when isShowStoreType is false. A holder reused from
                // a row that showed a store type keeps its visibility when the status check is off.
                if (bean.isShowStoreType()) {
                    holder.storeTypeView?.visibility =View.VISIBLE
                    // Compared with the MAIN_STORE enum's value; any other mainStore value gets
                    // the branch icon.
                    if (bean.mainStore == MainStoreTypeEnum.MAIN_STORE.mainStore) {
                        holder.storeTypeView?.setImageResource(R.mipmap.ic_store_type_main)
                    } else {
                        holder.storeTypeView?.setImageResource(R.mipmap.ic_store_type_branch)
                    }
                } else {
                    holder.storeTypeView?.visibility = View.GONE
                }
            }

            // Captures bean and position from this bind, so the listener gets the values from the
            // row's last bind. The null check makes taps a no-op until a listener is set.
            holder.itemView.setOnClickListener {
                if (onItemClickListener != null) {
                    onItemClickListener?.onItemClick(it, bean, position)
                }
            }

            // Returning true consumes the long press, so the row's click listener does not also
            // fire.
            holder.itemView.setOnLongClickListener {
               onItemLongClickListener(it,bean,position)
                true
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Passing false for attachToRoot lets RecyclerView attach the row itself while the row
        // still takes the parent's layout params.
        val view = mInflater.inflate(R.layout.adapter_ems_merchant_item_new, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    /**
     * Returning the position makes each row its own view type, so a pooled holder only comes back
     * for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Caches the child views once per holder. Every field is nullable and every bind uses safe
     * calls, so an id missing from the layout leaves its field null and that binding is skipped.
     */
    inner class ItemViewHolder(internal var view: View) : RecyclerView.ViewHolder(view) {
        var tvMerchName: TextView? = null
        var tvMrchIdName: TextView? = null
        var tvRegTime: TextView? = null
        var tvMrchNo: TextView? = null
        var tvRegResult: TextView? = null
        var tvFailResult: TextView? = null
        var lineFailResult: LinearLayout? = null
        var tvMrchPhoneNo: TextView? = null
        var ivOpenPayChannelWx: ImageView? = null
        var ivOpenPayChannelAli: ImageView? = null
        var ivOpenPayChannelUnion: ImageView? = null
        var ivOpenPayChannelBank: ImageView? = null
        var tvIncome: TextView? = null
        var storeTypeView: ImageView? = null

        init {
            initView(view)
        }

        private fun initView(itemView: View) {
            tvMerchName = itemView.findViewById(R.id.tv_merchant_name)
            tvRegTime = itemView.findViewById(R.id.tv_merchant_reg_time)
            tvMrchIdName = itemView.findViewById(R.id.tv_mrch_id_name)
            tvMrchNo = itemView.findViewById(R.id.tv_mrch_no)
            tvRegResult = itemView.findViewById(R.id.tv_mrch_status)
            tvFailResult = itemView.findViewById(R.id.tv_fail_result)
            lineFailResult = itemView.findViewById(R.id.line_fail_result)
            tvMrchPhoneNo = itemView.findViewById(R.id.tv_mrch_phone_no)
            ivOpenPayChannelWx = itemView.findViewById(R.id.ivPayChannelWx)
            ivOpenPayChannelAli = itemView.findViewById(R.id.ivPayChannelAli)
            ivOpenPayChannelUnion = itemView.findViewById(R.id.ivPayChannelUnion)
            ivOpenPayChannelBank = itemView.findViewById(R.id.ivPayChannelBank)
            tvIncome = itemView.findViewById(R.id.tv_income)
            storeTypeView= itemView.findViewById(R.id.storeType)
        }
    }
}
