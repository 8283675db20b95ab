/*
 * Binds PublicReq to AccountCapRequest as the request type for paged list queries.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

class AccountCapReq :PublicReq<AccountCapRequest>()
