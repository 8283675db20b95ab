/*
 * Confirmation alert whose title, message and cancel button are set after super.onViewCreated.
 * count is shown exactly as given, and a null agent name or code shows as empty text.
 */
package com.alberix.huilaidian.nagent.ui.widget.dialog

import android.os.Bundle
import android.view.View

import com.alberix.huilaidian.nagent.ui.bean.AgentInfo

import net.welvenia.android.uikit.dialog.AlertDialogFragment

/**
 * 分配设备前确认：把 count 台设备分配给 agentInfo
 */
class ReceivedSureDialog(private val count: String = "", private val agentInfo: AgentInfo = AgentInfo()) : AlertDialogFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle("确认分配")
        setMessage("确认将${count}台设备分配给${agentInfo.agentName ?: ""}（${agentInfo.agentCode ?: ""}）？")
        setNegativeButton("取消")
    }
}
