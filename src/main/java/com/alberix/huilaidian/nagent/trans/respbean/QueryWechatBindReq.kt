package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 查询微信公众号绑定请求报文
 */
class QueryWechatBindReq:PublicReq<Any>() {

}
