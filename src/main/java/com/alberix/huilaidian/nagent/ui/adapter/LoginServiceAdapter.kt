/*
 * Lists the agents a user can pick at login, one choice at a time. Each row shows "code-name" and
 * a checkbox. serviceNameList holds the chosen agent: every path that adds to it clears it first,
 * so it never has more than one entry, and a row is ticked when the list contains it. A tap
 * toggles the item and reports either it or an empty AgentListByUser to the listener, then redraws
 * every row. The listener does nothing until setOnItemClickListener is called.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.trans.respbean.AgentListByUser

@Suppress("DEPRECATION")
class LoginServiceAdapter :
    ListAdapter<AgentListByUser, LoginServiceViewHolder>(LoginServiceDiffCallback()) {

    /**
     * Reassigned on each onCreateViewHolder and used only there.
     */
    private lateinit var inflater: LayoutInflater
    private var mItemClickListener: (AgentListByUser) -> Unit = {}
    private var serviceNameList: MutableList<AgentListByUser> = mutableListOf()
    /**
     * These two strings are compared with and written into AgentListByUser.isLogin.
     */
    private var isLogin: String = "1"
    private var unLogin: String = "0"

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    override fun onBindViewHolder(holder: LoginServiceViewHolder, position: Int) {
        val data = getItem(position)
        // For example, agent code "A01" with name "North" shows as "A01-North".
        holder.tvServiceName.text = data.agentCode + "-" + data.agentName
        // isSelected is reset on every bind, so the ticked state shown comes only from
        // serviceNameList membership, which is decided by equals.
        data.isSelected = false
        holder.cbServiceCheck.isChecked = data.isSelected!!
        if (serviceNameList.contains(data)) {
            holder.cbServiceCheck.isChecked = true
        }

        // A row flagged as logged in is pre-checked once and kept in serviceNameList, so a later
        // bind still shows it; the listener is not told, so confirming without a tap just closes.
        // isLogin is then switched to "0" so it is not forced checked again on a later bind.
        if (data.isLogin == isLogin && AppConfig.getBooleanValue(Constants.KEY_IS_LOGIN, false)) {
            holder.cbServiceCheck.isChecked = true
            serviceNameList.clear()
            serviceNameList.add(data)
            data.isLogin = unLogin
        }
        holder.itemView.setOnClickListener {
            // Clearing first keeps the selection to one item. The handler captures the data from
            // this bind, not from the current position.
            serviceNameList.clear()
            data.isSelected = !data.isSelected!!
            if (data.isSelected!!) {
                serviceNameList.add(data)
                mItemClickListener.invoke(data)
            } else {
                // An empty AgentListByUser tells the listener that nothing is chosen now.
                mItemClickListener.invoke(AgentListByUser())
            }
            // Rebinding every row is what unticks the row chosen before, since only
            // serviceNameList decides each checkbox.
            notifyDataSetChanged()
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoginServiceViewHolder {
        inflater = LayoutInflater.from(parent.context)
        return LoginServiceViewHolder(
            inflater.inflate(
                R.layout.adapter_login_service_list,
                parent,
                false
            )
        )
    }

    fun setOnItemClickListener(listener: (AgentListByUser) -> Unit) {
        this.mItemClickListener = listener
    }

}
