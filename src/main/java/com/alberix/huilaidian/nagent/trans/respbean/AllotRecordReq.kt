package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 *      查询调拨列表
 */
class AllotRecordReq : PublicReq<AllotRecordReqParam>() {

}
