/*
 * Request class whose payload names an internalShopCode and an appConfigId.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

class GetMhtAppReq : PublicReq<GetMhtAppReqParam>()
