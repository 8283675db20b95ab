/*
 * Request type: a PublicReq whose type argument is OpenCardDetailReqParam.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

class OpenCardDetailListReq : PublicReq<OpenCardDetailReqParam>()
