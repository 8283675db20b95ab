/*
 * Response type: a PublicRsp whose type argument is OpenCardDetail.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class OpenCardDetailListResp : PublicRsp<OpenCardDetail>()
