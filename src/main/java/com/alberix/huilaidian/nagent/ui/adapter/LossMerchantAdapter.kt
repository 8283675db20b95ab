/*
 * Shows lost merchants in a list. Each row has the store name, the merchant number and a store
 * contact name. The adapter passes three user actions to callbacks the screen sets: copy the name,
 * call the store, and tap the row. Each callback starts as a no-op. Click handlers read the
 * callback field when the tap happens, so a callback set after binding still takes effect.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.util.onClick

class LossMerchantAdapter :
    ListAdapter<MrchantBean, LossMerchantViewHolder>(LossMerchantDiffCallback()) {

    private var onCopyMerchantName: (String?) -> Unit = {}

    private var onClickCallPhoneListener: (String?) -> Unit = {}

    private var onItemClickListener: (MrchantBean?) -> Unit = {}

    override fun onBindViewHolder(holder: LossMerchantViewHolder, position: Int) {
        val data = getItem(position)
        holder.tvLossMerchantName.text = data.storeName
        holder.tvLossMerCode.text = data.mrchNo
        holder.tvLossMerUser.text = data.storeIdName
        // The copy icon is set again on every bind, so a reused row always shows it.
        holder.imCopyLossMerName.setImageResource(R.drawable.ic_copy_blue)
        holder.imCopyLossMerName.onClick {
            // The copied text has two labelled lines, the store name and then the merchant number,
            // for the screen to put on the clipboard or show.
            onCopyMerchantName(
                "商户名称：" + data.storeName + "\n" +
                        "展业商户号:" + data.mrchNo
            )
        }
        holder.llLossMerchantCall.onClick {
            // The phone number is passed on as it is and may be null, so the receiver has to
            // handle a missing number.
            onClickCallPhoneListener(data.storePhoneNo)
        }

        holder.llLossMerchantItem.onClick {
          onItemClickListener(data)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LossMerchantViewHolder {
        return LossMerchantViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_loss_merchant, parent, false)
        )
    }

    // 点击条目事件
    fun onItemClickListener(listener: (MrchantBean?) -> Unit) {
        this.onItemClickListener = listener
    }

    // 点击复制事件
    fun onCopyMerchantName(listener: (String?) -> Unit) {
        this.onCopyMerchantName = listener
    }

    // 点击拨打电话事件
    fun onClickCallPhoneListener(listener: (String?) -> Unit) {
        this.onClickCallPhoneListener = listener
    }

}
