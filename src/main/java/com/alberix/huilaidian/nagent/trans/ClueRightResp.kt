package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 * 获取用户的线索领权状态
 */
class ClueRightResp : PublicRsp<ClueRightRespBean>()
