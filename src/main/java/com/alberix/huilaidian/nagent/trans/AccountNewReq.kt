/*
 * Request class that fixes PublicReq's type parameter to AccountNewReqParam and adds no members.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

class AccountNewReq :PublicReq<AccountNewReqParam>()
