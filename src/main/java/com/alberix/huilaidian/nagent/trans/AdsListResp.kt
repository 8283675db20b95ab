package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 * 广告列表应答
 */
class AdsListResp : PublicRsp<AdsList>()
