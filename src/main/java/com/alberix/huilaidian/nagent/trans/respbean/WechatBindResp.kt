/*
 * Binds PublicRsp to the type argument Any and adds no members of its own.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class WechatBindResp : PublicRsp<Any>()
