package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 * 数据字典查询应答
 */
class DicInfoRsp : PublicRsp<DicInfoRspParam>()
