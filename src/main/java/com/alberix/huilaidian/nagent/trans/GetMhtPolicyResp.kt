/*
 * Response type whose PublicRsp payload is declared as MhtPolicyDataList.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class GetMhtPolicyResp : PublicRsp<MhtPolicyDataList>()
