/*
 * Response wrapper whose payload is a list of channel code entries.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class AgentChannelResp : PublicRsp<List<AgentChannelRspParam>>()
