/*
 * Subclasses PublicRsp with AccountCapSum as its type argument, adding no members.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class AccountCapSumResp : PublicRsp<AccountCapSum>()
