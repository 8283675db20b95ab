/*
 * Binds PublicReq to AccountCapDetailRequest as the request type for detail lookups.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

class AccountCapDetailReq : PublicReq<AccountCapDetailRequest>()
