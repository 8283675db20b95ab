package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 * 微信公众号绑定响应报文
 */
class QueryWechatBindResp:PublicRsp<QueryWechatBindRespParam>() {

}
