package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 * 商户机具列表应答
 */
class MrchEquipsResp : PublicRsp<MrchEquipsRespBody>()
