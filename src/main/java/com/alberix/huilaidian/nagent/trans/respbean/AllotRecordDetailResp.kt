package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 *      查询调拨列表详情返回
 */
class AllotRecordDetailResp : PublicRsp<AllotRecordDetailRespParam>() {

}
