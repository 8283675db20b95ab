/*
 * Binds PublicRsp to AccountCapDetail, pairing detail lookups with their record type.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class AccountCapDetailResp :PublicRsp<AccountCapDetail>()
