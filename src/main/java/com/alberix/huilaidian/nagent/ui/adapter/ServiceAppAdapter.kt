/*
 * Lists service apps with their name, a Glide-loaded icon, a remark and a registration state.
 * onBindViewHolder matches the stringified registerStatus against RegisterStatus codes and toggles
 * the register button, the success panel, the error panel and the pay views. Three click callbacks
 * are stored as lambdas that default to no-ops, are replaced through setters and receive the row's
 * data. List diffing is delegated to ServiceAppDiffCallback.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.bumptech.glide.Glide
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.RegisterStatus
import com.alberix.huilaidian.nagent.trans.respbean.AppConfigId
import com.alberix.huilaidian.nagent.trans.respbean.AppRegisterType
import com.alberix.huilaidian.nagent.trans.respbean.GetOpenStatusRespParam

class ServiceAppAdapter : ListAdapter<GetOpenStatusRespParam, ServiceAppAdapterViewHolder>(ServiceAppDiffCallback()) {

    /**
     * The empty defaults make clicks do nothing until a setter is called.
     */
    private var mOnItemClickListener: (GetOpenStatusRespParam) -> Unit = {}
    private var mOnRegisterClickListener: (GetOpenStatusRespParam) -> Unit = {}
    private var mOnPayBtnClickListener: (GetOpenStatusRespParam) -> Unit = {}

    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
    override fun onBindViewHolder(holder: ServiceAppAdapterViewHolder, position: Int) {
        val data = getItem(position)
        holder.tvAppName.text = data.appConfigName
        // If the icon fails to load, ic_default_image is shown in its place.
        Glide
            .with(holder.imAppIcon.context)
            .load(data.icon)
            .error(R.drawable.ic_default_image)
            .into(holder.imAppIcon)
        holder.tvAppTip.text = data.remark
        holder.tvAppRegisterError.text = "    注册失败：${data.registerMsg}"


        // There is no else branch, so a status matching none of the three codes leaves the views
        // as the recycled row last had them.
        when (data.registerStatus.toString()) {
            // Visibility, click handler and button text left from a SUCCESS or FAIL item are reset
            // here.
            RegisterStatus.UN_REGISTER.code -> {
                holder.tvBtnRegister.visibility = View.VISIBLE
                holder.tvBtnRegister.text = "注册"
                holder.llHzgRegisterSuccess.visibility = View.GONE
                holder.frAppRegisterError.visibility = View.GONE
                holder.tvHzgPaySuccess.visibility = View.GONE
                holder.tvHzgPayBtn.visibility = View.GONE
                // setOnClickListener makes a view clickable even when given null, so clickability
                // is switched off afterwards.
                holder.itemView.setOnClickListener(null)
                holder.itemView.isClickable = false
            }
            // Only successful rows make the whole item open mOnItemClickListener.
            RegisterStatus.SUCCESS.code -> {

                holder.tvBtnRegister.visibility = View.GONE
                holder.llHzgRegisterSuccess.visibility = View.VISIBLE
                holder.frAppRegisterError.visibility = View.GONE
                holder.itemView.setOnClickListener {
                    mOnItemClickListener(data)
                }

                // Both pay views are hidden first and shown again only for HZG apps, so non-HZG
                // rows never keep them.
                holder.tvHzgPaySuccess.visibility = View.GONE
                holder.tvHzgPayBtn.visibility = View.GONE
                // HZG rows always show the pay button. The pay-success marker appears only when
                // mrchKeySyncStatus, as a string, equals AppRegisterType.EQUIP.code.
                if (data.appConfigType == AppConfigId.CONFIG_HZG.code) {
                    //签约成功，显示签约结果展示
                    if (data.mrchKeySyncStatus.toString() == AppRegisterType.EQUIP.code) {
                        holder.tvHzgPaySuccess.visibility = View.VISIBLE
                        holder.tvHzgPayBtn.visibility = View.VISIBLE
                    } else {
                        holder.tvHzgPayBtn.visibility = View.VISIBLE
                    }
                    // Other rows keep whatever pay listener a previous bind left, but their button
                    // is hidden.
                    holder.tvHzgPayBtn.setOnClickListener {
                        mOnPayBtnClickListener(data)
                    }
                }
            }
            RegisterStatus.FAIL.code -> {
                // A failed row relabels the button for a retry and shows the error panel with
                // registerMsg.
                holder.tvBtnRegister.text = "重新注册"
                holder.tvBtnRegister.visibility = View.VISIBLE
                holder.llHzgRegisterSuccess.visibility = View.GONE
                holder.tvHzgPaySuccess.visibility = View.GONE
                holder.tvHzgPayBtn.visibility = View.GONE
                holder.itemView.setOnClickListener(null)
                holder.itemView.isClickable = false
                holder.frAppRegisterError.visibility = View.VISIBLE
                holder.tvAppRegisterError.text = "    注册失败：${data.registerMsg}"
            }

        }

        // This is reassigned on every bind so it passes the currently bound data. In the SUCCESS
        // state the button is hidden.
        holder.tvBtnRegister.setOnClickListener {
            mOnRegisterClickListener(data)
        }

    }

    /**
     * The row is inflated against the parent for layout params but not attached, as RecyclerView
     * requires.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceAppAdapterViewHolder {
        return ServiceAppAdapterViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.adapter_scene_app_list,
                parent,
                false
            )
        )
    }

    /**
     * Bound rows read the field when clicked, so a replacement applies without a rebind.
     */
    fun setItemClickListener(listener: (GetOpenStatusRespParam) -> Unit) {
        mOnItemClickListener = listener
    }

    fun setPayBtnClickListener(listener: (GetOpenStatusRespParam) -> Unit) {
        mOnPayBtnClickListener = listener
    }

    fun setRegisterClickListener(listener: (GetOpenStatusRespParam) -> Unit) {
        mOnRegisterClickListener = listener
    }
}
