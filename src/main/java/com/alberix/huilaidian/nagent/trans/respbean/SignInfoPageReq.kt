/*
 * Request envelope for the signing-record query, carrying SignInfoPageReqParam as its payload.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

class SignInfoPageReq : PublicReq<SignInfoPageReqParam>() {
}
