package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 * 机具详情应答
 */
class MrchEquipDetailResp : PublicRsp<MrchEquipDetailRespBody>()
