/*
 * Response class that fixes PublicRsp's type parameter to AccountNewRespParam and adds no members.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class AccountNewResp :
    PublicRsp<AccountNewRespParam>()
