/*
 * Response type: a PublicRsp whose type argument is OpenCardListRespParam.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class OpenCardListResp : PublicRsp<OpenCardListRespParam>()
