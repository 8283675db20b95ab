package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 * 当前经纬度位置接口响应数据实体
 */
class LocationResp : PublicRsp<LocationRespParam>()
