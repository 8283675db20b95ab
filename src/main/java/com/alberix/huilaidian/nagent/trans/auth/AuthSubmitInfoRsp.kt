/*
 * A response type whose PublicRsp payload is an AuthSubmitMerchInfo.
 */
package com.alberix.huilaidian.nagent.trans.auth

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class AuthSubmitInfoRsp : PublicRsp<AuthSubmitMerchInfo>()
