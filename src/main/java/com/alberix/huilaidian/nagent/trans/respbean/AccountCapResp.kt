/*
 * Binds PublicRsp to AccountCapResponse as the result type for list queries.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class AccountCapResp :PublicRsp<AccountCapResponse>()
