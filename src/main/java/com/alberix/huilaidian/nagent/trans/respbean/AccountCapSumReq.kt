/*
 * Subclasses PublicReq with AccountCapSumRequest as its type argument, adding no members.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

class AccountCapSumReq : PublicReq<AccountCapSumRequest>()
