/*
 * Response class whose payload, GetCodeUrlRespParam, holds a codeUrl and an orderNo.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class GetCodeUrlResp : PublicRsp<GetCodeUrlRespParam>()
