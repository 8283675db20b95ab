/*
 * Binds PublicRsp to User as its type argument and adds no members.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp
import com.alberix.huilaidian.nagent.trans.User

class UpdateUserInfoResp : PublicRsp<User>()
