/*
 * Subclasses PublicRsp with AccountWithdrawRespParam as its type argument, adding no members.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class AccountWithdrawResp : PublicRsp<AccountWithdrawRespParam>()
