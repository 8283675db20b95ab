package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 *      查询调拨列表返回
 */
class AllotRecordResp : PublicRsp<AllotRecordRespParam>() {

}
