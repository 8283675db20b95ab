/*
 * Request class whose payload is GetOpenStatusReqParam, holding appConfigType and mrchNo.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

class GetOpenStatusReq : PublicReq<GetOpenStatusReqParam>()
