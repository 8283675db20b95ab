/*
 * Binds PublicRsp to UserBalanceRespParam as its type argument and adds no members.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class UserBalanceResp : PublicRsp<UserBalanceRespParam>()
