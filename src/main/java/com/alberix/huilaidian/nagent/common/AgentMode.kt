/*
 * User modes with string codes: AGENT is "1" and ORG is "2".
 */
package com.alberix.huilaidian.nagent.common

/**
 * 用户模式：代理商或机构
 */
enum class AgentMode(val agentModeCode: String) {
    AGENT("1"),
    ORG("2")
}
