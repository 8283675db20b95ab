/*
 * Binds PublicReq to UpdateUserInfoReqParam as its type argument and adds no members.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

class UpdateUserInfoReq : PublicReq<UpdateUserInfoReqParam>()
