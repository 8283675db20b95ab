/*
 * Response class whose payload is typed as GetOpenStatusRespParam.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class GetOpenStatusResp : PublicRsp<GetOpenStatusRespParam>()
