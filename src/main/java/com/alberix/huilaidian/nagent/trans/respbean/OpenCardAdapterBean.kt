/*
 * Agent code and name, with a selection flag that defaults to false.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class OpenCardAdapterBean(
        var agentCode: String? = null,
        var agentName: String? = null,
        var isSelected: Boolean? = false //是否选中
)
