/*
 * Shows a RecyclerView list of UnionPay merchants, each row giving the picture-activity and
 * transaction-activity status and a hint for any unmet requirement. Callers fill the list with
 * addData or refreshData, which change the backing list in place and redraw every row. Each
 * binding maps the raw status keys to StandardType values, writes the texts, then lets the
 * ViewHolder set colours and visibility. The ViewHolder keeps the position it was created for and
 * uses it to look up the merchant when the row is clicked.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.annotation.UnionPayPicStatus
import com.alberix.huilaidian.nagent.trans.annotation.UnionPayTranStatus
import com.alberix.huilaidian.nagent.trans.respbean.MrchInfo
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.getInt

/**
 * The constructor's list object itself is mutated by addData and refreshData, so any other holder
 * of that reference sees the same changes.
 */
class UnionPayMerchantAdapter(
    private var mrchInfos: MutableList<MrchInfo>
) : RecyclerView.Adapter<UnionPayMerchantAdapter.ViewHolder>() {

    /**
     * Defaults to a no-op, so clicks before setOnItemClickListener is called do nothing.
     */
    private var onItemClickListener: (MrchInfo, Int) -> Unit = { _, _ -> }
    val TAG = "UnionPayMerchantAdapter"

    /**
     * Appends after the existing rows and then redraws every row, not just the new ones.
     */
    fun addData(data: List<MrchInfo>) {
        Log.d(TAG, "addData: 添加新数据 --> data == $data")
        mrchInfos.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Clears first and then delegates to addData, so only one notifyDataSetChanged runs.
     */
    fun refreshData(data: List<MrchInfo>) {
        Log.d(TAG, "refreshData: 刷新清空旧数据")
        mrchInfos.clear()
        addData(data)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val mrchInfo = mrchInfos.get(position)
        // A null status is passed on as an empty key, so the lookup always receives a non-null
        // string.
        val picStandardType =
            UnionPayPicStatus.StandardType.getStandardTypeByKey(mrchInfo.picStatus ?: "")
        val tranStandardType =
            UnionPayTranStatus.StandardType.getStandardTypeByKey(mrchInfo.tranStatus ?: "")
        viewHolder.mrchName?.text = mrchInfo.mrchName
        viewHolder.picStatus?.text = picStandardType.value
        // Falls back to a fixed prompt when the server message is null or empty.
        viewHolder.picNotStandardMsg?.text = (if (mrchInfo.mrchMsg.isNullOrEmpty()) "请提交带银联标识图片" else mrchInfo.mrchMsg)
        viewHolder.tranStatus?.text = tranStandardType.value
        // A null tranNum counts as zero transactions; otherwise the value goes through getInt.
        val number = if (mrchInfo.tranNum !=null) mrchInfo.tranNum!!.getInt() else 0
        // Remaining count out of two, never negative: number 1 gives 1, number 0 gives 2, and
        // number 3 gives 0.
        val lastNumberOfBill = if (2-number<=0) 0 else 2 - number
        viewHolder.tranNotStandardMsg?.text = "云闪付2笔（含）交易金额2元（含）以上交易还差${lastNumberOfBill}笔"
        // Texts are written first; these calls then only set colours and group visibility for the
        // mapped state.
        viewHolder.updatePicStatusAndMsg(picStandardType)
        viewHolder.updateTranStatusAndMsg(tranStandardType)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_union_pay_mrch, parent, false)
        return ViewHolder(view, viewType)
    }

    override fun getItemCount(): Int {
        return mrchInfos.size
    }

    // Each item gets its own view type, so the holder's position is fixed at creation
    override fun getItemViewType(position: Int): Int {
        return position
    }

    fun setOnItemClickListener(listener: (MrchInfo, Int) -> Unit) {
        onItemClickListener = listener
    }

    /**
     * The position argument is the view type, which getItemViewType sets to the adapter position.
     */
    inner class ViewHolder(itemView: View, position: Int) :
        RecyclerView.ViewHolder(itemView) {
        //银联持卡刷卡活动标题
        val picTitle: TextView? = itemView.findViewById(R.id.itemPicTitle)

        //云闪付刷卡交易标题
        val transTitle: TextView? = itemView.findViewById(R.id.itemTransTitle)

        val mrchName: TextView? = itemView.findViewById(R.id.mrch_name)
        val picStatus: TextView? = itemView.findViewById(R.id.pic_status)
        val picNotStandardMsg: TextView? = itemView.findViewById(R.id.pic_not_standard_msg)
        val tranStatus: TextView? = itemView.findViewById(R.id.tran_status)
        val tranNotStandardMsg: TextView? = itemView.findViewById(R.id.tran_not_standard_msg)
        private val groupPicNotStandard: Group? =
            itemView.findViewById(R.id.group_pic_not_standard)

        private val groupTransNotStandard: Group? =
            itemView.findViewById(R.id.group_trans_not_standard)

        private val standardColor = Color.parseColor("#333333")
        private val pendingColor = Color.parseColor("#108C3E")
        private val noStandardColor = Color.parseColor("#FF0000")

        /**
         * The click handler captures the creation-time position and uses it as the index into
         * mrchInfos.
         */
        init {
            itemView.setOnClickListener {

                // The click is forwarded only when isCanClick returns true.
                if (CanClickUtils.isCanClick()) {

                    Log.d(
                        TAG,
                        "itemView点击监听 --> 点击position ==$position"
                    )
                    onItemClickListener(mrchInfos[position], position)
                }
            }
        }

        /**
         * When the AppConfig switch is on, the status colour follows the state and the
         * not-standard group appears only for NO_STANDARD. When the switch is off, the status, the
         * group and the title are all hidden.
         */
        fun updatePicStatusAndMsg(unionPayPicStandardType: UnionPayPicStatus.StandardType) {
            if (AppConfig.getBooleanValue("KEY_UNION_ACTIVITIES_SHOW_PIC_SWITCH", true)) {
                when (unionPayPicStandardType) {
                    UnionPayPicStatus.NO_STANDARD -> {
                        picStatus?.setTextColor(noStandardColor)

                        groupPicNotStandard?.visibility = View.VISIBLE
                    }
                    UnionPayPicStatus.STANDARD -> {
                        picStatus?.setTextColor(standardColor)
                        groupPicNotStandard?.visibility = View.GONE
                    }
                    UnionPayPicStatus.PENDING -> {
                        picStatus?.setTextColor(pendingColor)
                        groupPicNotStandard?.visibility = View.GONE
                    }
                    else -> {}
                }
            } else {
                picStatus?.visibility = View.GONE
                groupPicNotStandard?.visibility = View.GONE
                picTitle?.visibility = View.GONE
            }
        }

        /**
         * Follows the same pattern as updatePicStatusAndMsg, driven by its own AppConfig switch
         * and its own views for the transaction section.
         */
        fun updateTranStatusAndMsg(unionPayTranStandardType: UnionPayTranStatus.StandardType) {

            if (AppConfig.getBooleanValue("KEY_UNION_ACTIVITIES_SHOW_TRADE_SWITCH", true)) {

                when (unionPayTranStandardType) {
                    UnionPayTranStatus.NO_STANDARD -> {
                        tranStatus?.setTextColor(noStandardColor)

                        groupTransNotStandard?.visibility = View.VISIBLE
                    }
                    UnionPayTranStatus.STANDARD -> {
                        tranStatus?.setTextColor(standardColor)

                        groupTransNotStandard?.visibility = View.GONE
                    }
                    UnionPayTranStatus.PENDING -> {
                        tranStatus?.setTextColor(pendingColor)
                        groupTransNotStandard?.visibility = View.GONE
                    }
                    else -> {}
                }
            } else {
                tranStatus?.visibility = View.GONE
                groupTransNotStandard?.visibility = View.GONE
                transTitle?.visibility = View.GONE
            }
        }


    }
}
