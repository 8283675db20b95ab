/*
 * Request type: a PublicReq whose type argument is OpenCardReqParam.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

class OpenCardListReq : PublicReq<OpenCardReqParam>();
