/*
 * A response type whose PublicRsp payload is a WxAuthStatusRspParam.
 */
package com.alberix.huilaidian.nagent.trans.auth

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class WxAuthResp : PublicRsp<WxAuthStatusRspParam>()
