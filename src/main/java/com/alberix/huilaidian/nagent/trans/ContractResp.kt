/*
 * Response type whose PublicRsp payload is a ContractBean.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class ContractResp :PublicRsp<ContractBean>()
