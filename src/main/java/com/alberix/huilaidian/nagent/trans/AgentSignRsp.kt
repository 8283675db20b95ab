/*
 * Agent signing upload response whose payload is typed as Any.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class AgentSignRsp : PublicRsp<Any>()
